/*
 * Mutable record of one queued download: destination directory, URL, expected byte size, and the
 * completion flag that CdnDownMgr sets.
 */
package com.galrodex.dodlib;

class CdnDownTaskData {

    public String destDir = null;

    public String urlPath = null;

    public int fileSize = 0;

    public boolean isDone = false;

    public CdnDownTaskData(String _destDir, String _urlPath, int _fileSize) {
        destDir = _destDir;
        urlPath = _urlPath;
        fileSize = _fileSize;
    }
}
