package util;

import java.io.File;
import java.util.Locale;

/**
 * File texts of the file selector's list.
 */
public class FileUtils {

    /** The size of the file at path as "512B", "12.5KB", "3.40MB" or "1.20GB". */
    public static String getSizeText(String path) {
        long size = new File(path).length();
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /** What follows the last "." of a file name; "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }
}
