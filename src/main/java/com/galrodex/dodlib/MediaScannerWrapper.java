/*
 * Connects to the media scanner for a single file. scan() opens the connection, the connected
 * callback scans the stored path, and the completion callback logs the resulting URI and
 * disconnects.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galrodex.utils.DodLog;

/**
 * Scans one file into the media store.
 */
public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection mConnection;
    private final String mFilePath;
    private final String mName;

    public MediaScannerWrapper(Context context, String filePath, String name) {
        mFilePath = filePath;
        mName = name;
        mConnection = new MediaScannerConnection(context, this);
    }

    public void scan() {
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        mConnection.scanFile(mFilePath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        DodLog.i(DodLog.TAG, "media scanned " + mName + ": " + path + " -> " + uri);
        mConnection.disconnect();
    }
}
