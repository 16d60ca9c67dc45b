// Stand-in for the overseas SDK's (Welvaren) answer data: string values and object values under
// string keys.
package com.welvaren.net;

import java.util.HashMap;
import java.util.Map;

public class SsjjHaiWaiParams {
    private final Map<String, String> mValues = new HashMap<String, String>();
    private final Map<String, Object> mObjs = new HashMap<String, Object>();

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

    @Override
    public String toString() {
        return mValues.toString();
    }
}
