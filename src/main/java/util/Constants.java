package util;

/**
 * Constants the download screen reads.
 */
public class Constants {

    /**
     * The car types this app downloads data for (as the server sends them, strings): the brands
     * 100..116, generic OBD 99 and the service functions 201 BMS, 202 oil reset, 203 EPB, 204 DPF.
     * A type the server authorises that is not listed here is skipped.
     */
    public static final String[] USER_DOWNLOAD_TYPES = {
            "100", "101", "102", "103", "104", "105", "106", "107", "108", "109",
            "110", "111", "112", "113", "114", "115", "116",
            "99",
            "201", "202", "203", "204"
    };
}
