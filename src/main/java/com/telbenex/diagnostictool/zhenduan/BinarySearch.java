package com.telbenex.diagnostictool.zhenduan;

import java.util.List;

/**
 * Finds a line of a sorted text table by its key: each line starts with the id as
 * "0x..,0x..[,0x..,0x..]" and the table is sorted by it, so the line's start is compared with the
 * key (hex digits in either case).
 */
public class BinarySearch {

    /** The index of the line that starts with key, or -1 when there is none. */
    public static int binarySearch(List<String> lines, String key) {
        int low = 0;
        int high = lines.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            String line = lines.get(mid);
            String head = line.length() > key.length() ? line.substring(0, key.length()) : line;
            int cmp = head.compareToIgnoreCase(key);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -1;
    }
}
