// Stand-in for the FN SDK's (com.lanvelor.fnsdk.core) parameter bag: string values and object
// values under string keys, as the project's callers use them.
package com.lanvelor.fnsdk.core;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SsjjFNParams {
    private final Map<String, String> mValues = new HashMap<String, String>();
    private final Map<String, Object> mObjs = new HashMap<String, Object>();

    /** null for a key that was never put. */
    public String get(String key) {
        return mValues.get(key);
    }

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public Object getObj(String key) {
        return mObjs.get(key);
    }

    public void putObj(String key, Object value) {
        mObjs.put(key, value);
    }

    /** The string values as a JSON object text; object values are left out. */
    public String toJson() {
        return new JSONObject(mValues).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
