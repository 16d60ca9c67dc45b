/*
 * Performs a blocking request with HttpURLConnection's default GET method, on a URL built from a
 * base and query pairs, and returns the whole response body as one string. A 200 response is read
 * line by line; any other status is thrown as an exception.
 */
package com.galrodex.utilities;

import android.util.Pair;

import com.galrodex.utils.DodLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class DodHttpConnection {
    public static String connect(String url, List<Pair<String, String>> listParams, int timeOutSec) throws Exception {
        StringBuilder sb = new StringBuilder();
        URL requestUrl = getHttpUrl(url,listParams);
        HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
        // The caller's limit applies only to connecting and is given in seconds, so 8 becomes 8000
        // ms; reading is capped at a fixed 3000 ms.
        urlConnection.setConnectTimeout(timeOutSec * 1000);
        urlConnection.setReadTimeout(3000);
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String current;
            while ((current = in.readLine()) != null) {
                // Line breaks are dropped, so a multi-line body comes back joined into a single
                // line.
                sb.append(current);
            }
            DodLog.i(DodLog.TAG, "http connect ret " + sb.toString());
            return sb.toString();
        } else {
            String msg = "request url " + requestUrl.getPath() + " response code " + urlConnection.getResponseCode();
            DodLog.e(DodLog.TAG, msg);
            throw new Exception(msg);
        }
    }

    private static URL getHttpUrl(String url, List<Pair<String, String>> listParams) throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        // Only values are URL-encoded, keys are added as they are, and a trailing '&' remains: for
        // base "u" and the pair ("a","x y"), the result is "u?a=x+y&". An empty list leaves the
        // base unchanged.
        if (listParams.size() > 0) {
            sb.append('?');
            for (Pair<String, String> pair : listParams) {
                sb.append(String.format("%s=%s&", pair.first, URLEncoder.encode(pair.second, "UTF-8")));
            }
        }
        DodLog.i(DodLog.TAG, "request url " + sb.toString());
        return new URL(sb.toString());
    }

}
