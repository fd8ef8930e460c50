package others;

import java.rmi.RemoteException;

/**
 * A RemoteException variant that carries a message and a cause.
 */
public final class RemoteErrorException extends RemoteException {

    /**
    * Creates a new instance of the exception without details
    */
    public RemoteErrorException() {
        super();
    }

    public RemoteErrorException(String s, Throwable cause) {
        super(s, cause);
    }
}
