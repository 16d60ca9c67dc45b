package com.galrodex.dodlib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DodLibUtil {

    /**
     * Reads the stream to its end one byte at a time, closes it and decodes with the platform
     * default charset. On any exception it returns a fixed non-JSON failure text, never null, so JSON
     * callers fail inside their parser.
     */
    public static String ReadText(InputStream inputStream)
	{
	    String failed = "读写失败";

	    try (InputStream in = inputStream) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        int len = 0;
	        while ((len = inputStream.read()) != -1)
	        {
	            baos.write(len);
	        }
	        String json = baos.toString();
	        return json;
	    }
	    catch (Exception ex) {

	    }
	    return failed;
	}

    public static byte[] LoadStreamAssetFile(Context context, String path)
    {
        byte[] assetData = null;
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(path);
        }
        catch (IOException openException) {
            Log.v("unity", openException.getMessage());
        }

        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(1024);
        byte[] buf = new byte[1024];


        try {
            for (int len = bis.read(buf); len != -1; len = bis.read(buf)) {
                byteStream.write(buf, 0, len);
            }

            bis.close();
            in.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        assetData = byteStream.toByteArray();
        return assetData;
    }
}
