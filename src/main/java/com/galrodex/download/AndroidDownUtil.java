/*
 * Takes the text after a URL's last slash as a file name, and joins a file name onto the directory
 * from DodBaseContext.GetDataDir().
 */
package com.galrodex.download;

import android.content.Context;

import com.galrodex.utilities.DodBaseContext;

public class AndroidDownUtil {
    public static String GetUrlFileName(String url) {
        int pos = url.lastIndexOf("/");
        // A slash at index 0, or no slash, gives null: "/a.apk" yields null.
        if (pos > 0) {
            String fileName = url.substring(pos + 1);
            return fileName;
        }
        return null;
    }

    public static String GetDownFullFilePath(Context context, String fileName) {
        String filePath = null;
        String fileDir = DodBaseContext.GetDataDir();
        if (fileDir != null) {
            filePath = fileDir + "/" + fileName;
        }
        return filePath;
    }
}
