// Stand-in for android-wheel 2.x ArrayWheelAdapter (kankan.wheel.widget.adapters): shows an array of items.
package kankan.wheel.widget.adapters;

import android.content.Context;

import com.dalvilor.tanlubss.wheelview.WheelAdapter;

public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	public int getMaximumLength() {
		return -1;
	}
}
