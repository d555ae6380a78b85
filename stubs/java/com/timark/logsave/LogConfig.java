/*
 * Stand-in for the timark LogSave library, written for this project: default settings of the
 * log saver.
 */
package com.timark.logsave;

public class LogConfig {

    /** How many days of log files are kept; older ones are deleted by LogSaveManager.init. */
    public static int mMaxRecordDayNum = 7;

    private LogConfig() {
    }
}
