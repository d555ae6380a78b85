/*
 * Sorts ListItem values in descending order of getTime, largest first.
 */
package com.telbenex.diagnostictool.fragment

import model.ListItem
import java.util.Comparator

class LoadMenuDataComparator : Comparator<ListItem> {
    override fun compare(o1: ListItem, o2: ListItem): Int {
        return o2.getTime().compareTo(o1.getTime())
    }
}
