/*
 * Stand-in for the time picker library's ArrayWheelAdapter (com.jzxiang.pickerview.adapters).
 * Working replacement: the items of an array, as text, for WheelView.
 */
package com.jzxiang.pickerview.adapters;

import android.content.Context;

import com.jzxiang.pickerview.config.PickerConfig;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private PickerConfig config = new PickerConfig();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setConfig(PickerConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public PickerConfig getConfig() {
        return config;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** The item's text, or null outside the array. */
    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
