/*
 * Adds shared device and library fields to an outgoing JSON payload. These are IMEI, Android id,
 * an empty idfa, OS, MAC, app version, library name and version, and a timestamp in Unix seconds.
 */
package com.solsario.tracking.util;

import android.content.Context;

import com.solsario.tracking.config.ConstConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class DataContextUtil {
    /**
     * 添加公共配置信息
     */
    public static JSONObject addBaseJson(JSONObject jsonData,Context context) throws JSONException {
        // A null payload is replaced with a new object. Otherwise the caller's object is modified
        // in place and returned, and any existing keys with these names are overwritten.
        if (jsonData == null) {
            jsonData = new JSONObject();
        }
        //imei
        jsonData.put("imei",CommonUtil.getImei(context));
        //android
        jsonData.put("android",CommonUtil.getAndroid(context));
        //idfa
        jsonData.put("idfa","");
        //操作系统
        jsonData.put("os", ConstConfig.os);
        //mac
        jsonData.put("mac",CommonUtil.getLocalMacAddressForAndroid6());
        //ts
        jsonData.put("ts",System.currentTimeMillis()/1000);
        //version
        jsonData.put("version",CommonUtil.getVersion(context));
        jsonData.put("lib_version",ConstConfig.lib_version);
        jsonData.put("lib_name",ConstConfig.lib_name);
        return jsonData;
    }
}
