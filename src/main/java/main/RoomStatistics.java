package main;

/**
 * Plain holder for four string values.
 */
public final class RoomStatistics
{
	public String first;
	public String second;
	public String third;
	public String fourth;
	
	public RoomStatistics(String first, String second, String third, 
			String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;	
	}
}
