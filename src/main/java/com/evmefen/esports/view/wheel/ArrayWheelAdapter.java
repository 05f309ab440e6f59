package com.evmefen.esports.view.wheel;

import java.util.List;

/**
 * Items of a WheelView; each is shown by its toString().
 */
public class ArrayWheelAdapter<T> {
	private List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}
}
