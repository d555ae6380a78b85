package com.telbenex.diagnostictool.zhenduan;

import java.util.List;

/**
 * Binary search over a data-stream text table: each line holds an id ("0x..,0x..,..."), then
 * ",\t", then the text; the lines are sorted by id. The id of a line is everything before its
 * first ",\t" (the whole line when it has none); ids compare ignoring case.
 */
public class BinarySearch {
    /** Index of the line whose id equals key, or -1 when no line has it. */
    public static int binarySearch(List<String> lines, String key) {
        int low = 0;
        int high = lines.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            String line = lines.get(mid);
            int end = line.indexOf(",\t");
            String id = end == -1 ? line : line.substring(0, end);
            int cmp = id.compareToIgnoreCase(key);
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
