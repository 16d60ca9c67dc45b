package com.galrodex.download;

/**
 * One DownloadManager row: status, reason, sizes and the downloaded file.
 */
public class DownloadStateData {
    public int status = 0;
    public int reason = 0;
    public int downloadedSize = 0;
    public int totalSize = 0;
    public String localFilePath = null;
}
