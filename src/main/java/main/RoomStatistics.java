package main;

/**
 * One day's statistics: the occupied rooms and persons, each with its percentage of the rooms or beds
 * that are not blocked.
 */
public final class RoomStatistics
{
	public String rooms;
	public String roomsPercent;
	public String persons;
	public String personsPercent;
	
	public RoomStatistics(String rooms, String roomsPercent, String persons, 
			String personsPercent) {
		this.rooms = rooms;
		this.roomsPercent = roomsPercent;
		this.persons = persons;
		this.personsPercent = personsPercent;	
	}
}
