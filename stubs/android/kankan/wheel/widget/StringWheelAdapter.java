// Stand-in for the TimePicker demo's StringWheelAdapter (kankan.wheel.widget): shows a list of DateObject items.
package kankan.wheel.widget;

import java.util.ArrayList;

import com.dalvilor.tanlubss.wheelview.WheelAdapter;

public class StringWheelAdapter implements WheelAdapter {
	private final ArrayList<DateObject> list;
	private final int length;

	public StringWheelAdapter(ArrayList<DateObject> list, int length) {
		this.list = list;
		this.length = length;
	}

	public int getItemsCount() {
		return list.size();
	}

	public String getItem(int index) {
		return index >= 0 && index < list.size() ? list.get(index).getListItem() : null;
	}

	public int getMaximumLength() {
		return length;
	}
}
