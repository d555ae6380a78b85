/*
 * Stand-in for the lvfq PickerView library, written for this project: the items a WheelView
 * shows.
 */
package com.lvfq.pickerview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
