/*
 * Stand-in for the file selector library's EssFile (com.zlylib.fileselectorlib.bean), written for
 * this project from its callers: one entry of a file list, made from a File. For a folder it
 * carries how many folders and files are directly in it, as text; a plain file has none. Nothing
 * here marks an entry as checked.
 */
package com.zlylib.fileselectorlib.bean;

import java.io.File;

public class EssFile {

    private final File mFile;
    private String childFolderCount = "";
    private String childFileCount = "";
    private boolean checked;

    public EssFile(File file) {
        mFile = file;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            int folders = 0;
            for (File child : children) {
                if (child.isDirectory()) {
                    folders++;
                }
            }
            childFolderCount = String.valueOf(folders);
            childFileCount = String.valueOf(children.length - folders);
        }
    }

    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    public String getChildFolderCount() {
        return childFolderCount;
    }

    public String getChildFileCount() {
        return childFileCount;
    }

    public String getAbsolutePath() {
        return mFile.getAbsolutePath();
    }

    public long getModifyTime() {
        return mFile.lastModified();
    }

    public String getName() {
        return mFile.getName();
    }

    public boolean isChecked() {
        return checked;
    }
}
