/*
 * Works out which SDK variant is running from a numeric code, keeps it in a static field and saves
 * its text code in the "sdkType" preferences file. init and setSdkType write both copies.
 * getSdkType reads the in-memory value, which is YOF until init runs. getSdkTypeSP reads the
 * stored code, so it can report a value saved by an earlier run.
 */
package com.welvaren.net;

import android.content.Context;

import com.welvaren.net.util.SpUtil;
import com.welvaren.net.util.StringUtil;

public class WelvarenSdkTypeUtil {

    private static SdkType currentSdkType=SdkType.YOF;

    public static boolean getIsAOFSdk() {
        return SdkType.YOF == currentSdkType;
    }


    public enum SdkType {
        YOF("YOF"),
        HK("HK"),
        RU("RU"),
        JPN("JPN"),
        JPN2("JPN2");

        private String code;

        SdkType(String code) {
            this.code = code;
        }

        /**
         * Any unknown, empty or null code maps to YOF, so a missing stored value reads as YOF.
         */
        public static SdkType fromCode(String code) {
            if ("YOF".equals(code)) {
                return YOF;
            } else if ("HK".equals(code)) {
                return HK;
            } else if ("RU".equals(code)) {
                return RU;
            } else if ("JPN".equals(code)) {
                return JPN;
            } else if ("JPN2".equals(code)) {
                return JPN2;
            } else {
                return YOF;
            }
        }

        public String getCode() {
            return code;
        }

    }



    /**
     * Maps "4" to HK, "7" to RU, "8" to JPN and "9" to JPN2; an empty or any other value gives
     * YOF. For example, "7" stores "RU" under key "type" and sets currentSdkType to RU.
     */
    public static void setSdkType(Context context, String sdan) {
        if (StringUtil.isEmpty(sdan)) {
            SpUtil.putString(context, "sdkType", "type", SdkType.YOF.getCode());
            currentSdkType = SdkType.YOF;
        } else {
            switch (sdan) {
                case "4":
                    SpUtil.putString(context, "sdkType", "type", SdkType.HK.getCode());
                    currentSdkType = SdkType.HK;
                    break;
                case "7":
                    SpUtil.putString(context, "sdkType", "type", SdkType.RU.getCode());
                    currentSdkType = SdkType.RU;
                    break;
                case "8":
                    SpUtil.putString(context, "sdkType", "type", SdkType.JPN.getCode());
                    currentSdkType = SdkType.JPN;
                    break;
                case "9":
                    SpUtil.putString(context, "sdkType", "type", SdkType.JPN2.getCode());
                    currentSdkType = SdkType.JPN2;
                    break;
                default:
                    /** 默认都是亚欧服 */
                    SpUtil.putString(context, "sdkType", "type", SdkType.YOF.getCode());
                    currentSdkType = SdkType.YOF;
                    break;
            }
        }
    }

    public static void init(Context context,String sdan) {
        setSdkType(context, sdan);
    }

    public static SdkType getSdkType() {
        return currentSdkType;
    }

    public static SdkType getSdkTypeSP(Context context) {
        String type = SpUtil.getString(context, "sdkType", "type", "");
        return SdkType.fromCode(type);
    }
}
