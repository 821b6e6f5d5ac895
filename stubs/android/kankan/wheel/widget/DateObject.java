// Stand-in for the TimePicker demo's DateObject (kankan.wheel.widget): an hour (wrapped to 0-23) or a minute (wrapped to 0-59) item.
package kankan.wheel.widget;

public class DateObject {
	private final int hour;
	private final int minute;
	private final String listItem;

	public DateObject(int hour, int minute, boolean isHourType) {
		this.hour = hour < 0 ? hour : hour % 24;
		this.minute = minute < 0 ? minute : minute % 60;
		listItem = isHourType ? String.format("%02d时", this.hour) : String.format("%02d分", this.minute);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public String getListItem() {
		return listItem;
	}
}
