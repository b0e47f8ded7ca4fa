package fenronor.pd.service;

public class CalendarEvent {

	/**
	 * the start time of the event
	 */
	private long eventStartTime;
	
	/**
	 * the location address of the event
	 */
	private String eventAddress;
	
	/**
	 * class CTOR
	 */
	CalendarEvent(long startTime, String address) {
		this.eventStartTime = startTime;
		this.eventAddress = address;
	}
	
	public CalendarEvent() {
	}

	/**
	 * setter for startTime
	 */
	public void setEventStartTime(long startTime) {
		this.eventStartTime = startTime;
	}
	
	/**
	 * setter for event Address
	 */
	public void setEventAddress(String address) {
		this.eventAddress = address;
	}
	
	/**
	 * getter of event Start Time
	 */
	public long getEventStartTime() {
		return this.eventStartTime;
	}
	
	/**
	 * getter of event address
	 */
	public String setEventAddress() {
		return this.eventAddress;
	}
}
