/*
 * Stand-in for the timark LogSave library, written for this project: result callback of
 * LogSaveManager.upload, which packs the saved log files into one zip.
 */
package com.timark.logsave;

public interface ExtractCall {

    /**
     * @param errorCode 0 when the zip was written, otherwise a LogSaveManager.ERROR_* code
     * @param isEnd     true for the final call (the only call LogSaveManager makes)
     * @param filePath  path of the zip file (missing when errorCode is not 0)
     * @param dirPath   directory that holds the zip files (not the log files themselves)
     */
    void zip(int errorCode, boolean isEnd, String filePath, String dirPath);
}
