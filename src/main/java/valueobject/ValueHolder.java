package valueobject;

import java.sql.Timestamp;

/*
 * Holds a single int value; the name and timestamp passed in are not kept.
 */
public final class ValueHolder {
	private int value;
	
	public final int  getValue(){
		return value;
	}
	
	public ValueHolder(String name, Timestamp currentTimestamp, int value) {
		// Only the constructor sets the value, so it never changes after construction.
		this.value = value;
	}
}
