package others;

import java.rmi.RemoteException;

/**
 * A RemoteException variant that carries a message and a cause.
 */
public final class RemoteFailureException extends RemoteException {

    /**
    * Creates a new instance of the exception without details
    */
    public RemoteFailureException() {
        super();
    }

    public RemoteFailureException(String s, Throwable cause) {
        super(s, cause);
    }
}
