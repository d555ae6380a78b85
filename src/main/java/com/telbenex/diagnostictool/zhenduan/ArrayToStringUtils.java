package com.telbenex.diagnostictool.zhenduan;

import java.util.List;

/**
 * A reply of the adapter arrives in notification chunks, each kept as hex text (charList); this
 * joins them in arrival order into the hex text of the whole frame ("2424..0d0a").
 */
public class ArrayToStringUtils {

    /**
     * "" for a null or empty list.
     */
    public static String getCharlistString(List<String> list) {
        StringBuilder frame = new StringBuilder();
        if (list != null) {
            for (String chunk : list) {
                if (chunk != null) {
                    frame.append(chunk);
                }
            }
        }
        return frame.toString();
    }
}
