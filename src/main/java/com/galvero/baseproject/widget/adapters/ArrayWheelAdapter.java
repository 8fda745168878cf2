package com.galvero.baseproject.widget.adapters;

import android.content.Context;

/**
 * The items of a WheelView, taken from an array; each shows as its toString().
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return item == null ? "" : item.toString();
    }
}
