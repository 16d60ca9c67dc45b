/*
 * Chooses and stores the SDK's display region (a code such as CN, HK or RU) and its server
 * continent (asia or europe). The choice comes from the SDK type, the system country and the time
 * zone. init must run first: it sets the context and RegionInfo that setRegion and setSpLocation
 * write through and fills the lookup maps. It then reads the saved region and location from the
 * "_region_" preferences file and detects them only when they are absent. Callers then read the
 * result through getCurrentRegion, getLocale, getLanguageFileDir and getRegionInfo, and change it
 * with needUpdateRegion or updateRegion.
 */
package com.welvaren.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvaren.net.util.Logger;
import com.welvaren.net.util.SpUtil;
import com.welvaren.net.util.StringUtil;
import com.welvaren.net.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WelvarenLanguage {
    public static final String EN = "EN";
    public static final String CN = "CN";
    public static final String HK = "HK";
    public static final String RU = "RU";
    public static final String JP = "JP";
    public static final String JA = "JA";
    public static final String GER = "GER";
    public static final String LOCATION_ASIA = "asia";
    public static final String LOCATION_EUROPE = "europe";
    private static RegionInfo regionInfo;
    private static Context appContext;


    /**
     * Only these four exact strings count as Asian zones: "GMT+08:00" matches, while "GMT+05:30"
     * or "GMT+8" do not.
     */
    private static List<String> asiaTimeZones = new ArrayList<String>();
    static {
        asiaTimeZones.add("GMT+07:00");
        asiaTimeZones.add("GMT+08:00");
        asiaTimeZones.add("GMT+09:00");
        asiaTimeZones.add("GMT+10:00");

    }

    private static final Map<String, String> supportedRegionMap;
    private static final Map<String, String> localeMap;
    private static final Map<String, String> languageDirMap;
    /**
     * Countries whose location is asia. Matching ignores case, and any other code, including
     * init's "DE" fallback, gives europe.
     */
    private static final String[] asiaCountryCodes = {"CN","HK","MO","TW","KP","KR","MN","JP","VN","LA","KH","MM","TH","MY","SG","ID","PH","BN","TL","LK","MV","PK","IN","BD","NP","BT","AU"};
    /**
     * Region code that drives the locale and directory lookups; it stays null until init assigns
     * it.
     */
    private static String currentRegion;

    public static class RegionInfo {
        public String lang;
        public String country;
        public String location;
        public boolean switch_server;
    }

    /**
     * Only the YOF type detects the region from the system country; every other type takes the
     * fixed choice in regionForSdkType.
     */
    private static String detectRegionForSdk(Context context, WelvarenSdkTypeUtil.SdkType sdkType) {
        String region;
        if (WelvarenSdkTypeUtil.SdkType.YOF==sdkType) {
            Logger.log("是亚欧非sdk");
            region = detectRegion(context);
        } else {
            Logger.log("不是亚欧非sdk,sdk类型:"+sdkType.getCode());
            region = regionForSdkType(context, sdkType);
        }
        return region;
    }

    /**
     * 语言集合
     */
    static {
        // The maps start empty and are filled only by init, so lookups made before init fall back
        // to EN, "en" and "english".
        supportedRegionMap = new HashMap<String, String>();
        localeMap = new HashMap<String, String>();
        languageDirMap = new HashMap<String, String>();

    }

    private static void initSupportedRegionMap() {
        supportedRegionMap.put("HK", "HK");
        supportedRegionMap.put("MO", "HK");
        supportedRegionMap.put("TW", "HK");

        supportedRegionMap.put("CN", "CN");
        supportedRegionMap.put("SG","CN");
        supportedRegionMap.put("MY","CN");

        supportedRegionMap.put("RU", "RU");
        supportedRegionMap.put("BY", "RU");
        supportedRegionMap.put("UA", "RU");
        supportedRegionMap.put("KZ", "RU");
        supportedRegionMap.put("KG", "RU");
        supportedRegionMap.put("JP", "JP");
        supportedRegionMap.put("JA", "JA");
        supportedRegionMap.put("GER", "GER");
        supportedRegionMap.put("EN", "EN");

        // The null and empty keys send a missing country to EN explicitly; the lookup methods
        // would reach EN anyway through their empty-result fallback.
        supportedRegionMap.put(null, "EN");
        supportedRegionMap.put("", "EN");
    }

    private static void initLocaleMap() {
        localeMap.put("EN", "en");
        localeMap.put(RU, "ru");
        localeMap.put(HK, "zh_tw");
        localeMap.put(CN, "zh_cn");
        localeMap.put(JP, "jp");
        localeMap.put(JA, "ja");
        localeMap.put(GER, "ger");
    }

    /**
     * There is no HK entry here, so for HK getLanguageFileDir falls back to "english" while
     * getLocale still returns "zh_tw".
     */
    private static void initLanguageDirMap() {
        languageDirMap.put(EN, "english");
        languageDirMap.put(RU, "russia");
        languageDirMap.put(CN, "china");
        languageDirMap.put(JP, "japan");
        languageDirMap.put(JA, "japan");
        languageDirMap.put(GER, "germany");
    }

    /**
     * Maps a country code to a supported region: "MO" gives HK, "KZ" gives RU, and an unlisted
     * "FR" gives EN. The key must already be upper case, because the map lookup is exact.
     */
    public static String getSupportedRegion(String country) {
        String region = supportedRegionMap.get(country);
        return TextUtils.isEmpty(region) ? EN : region;
    }

    public static String getLanguageFileDir() {
        String dir = languageDirMap.get(currentRegion);
        return TextUtils.isEmpty(dir) ? "english" : dir;
    }

    public static String getLocale() {
        String locale = localeMap.get(currentRegion);
        return TextUtils.isEmpty(locale) ? "en" : locale;
    }

    /**
     * Returns null before init. After init it refreshes country and lang on each call, but unlike
     * init it does not replace an empty country with "DE".
     */
    public static RegionInfo getRegionInfo() {
        if (regionInfo != null) {
            regionInfo.country = Locale.getDefault().getCountry();
            regionInfo.lang = getLocale();
        }
        return regionInfo;
    }

    /**
     * sp文本，存储数据
     */
    private static final String REGION_FILE = "_region_";

    //先从SP里面取地区和大洲，没有则按sdk类型和国家检测，国家取不到时默认DE
    public static void init(Context context, WelvarenSdkTypeUtil.SdkType sdkType) {
        // appContext and regionInfo are set before detection because setRegion writes through
        // appContext and setSpLocation writes through regionInfo; moving these lines later would
        // fail on null.
        appContext = context;
        regionInfo = new RegionInfo();
        initSupportedRegionMap();
        initLocaleMap();
        initLanguageDirMap();
        SharedPreferences sharedPreferences = context.getSharedPreferences(REGION_FILE,
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //语言
        currentRegion = sharedPreferences.getString("region", "");
        if (TextUtils.isEmpty(currentRegion)) {
            currentRegion = detectRegionForSdk(context,sdkType);
        }

        /** 国家*/
        regionInfo.country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(regionInfo.country)){
            regionInfo.country="DE";
        }

        //地区
        regionInfo.location = sharedPreferences.getString("location", "");
        if (TextUtils.isEmpty(regionInfo.location)){
            regionInfo.location = getLocationForCountry(regionInfo.country);
            editor.putString("location",regionInfo.location);
        }

        regionInfo.lang = getLocale();

        regionInfo.switch_server = sharedPreferences.getBoolean("switch_service", false);
        Logger.log("当前语言为：" + regionInfo.lang);
        Logger.log("当前选择的地区为：" + currentRegion);
        Logger.log("当前选择的国家为：" + regionInfo.country);
        Logger.log("当前选择的大洲为：" + regionInfo.location);
        // The staged edits, including a derived location, are written asynchronously by apply.
        editor.apply();
    }

    /**
     * Each branch persists both region and location. JPN2 gets JP, JPN gets JA, and any other
     * non-YOF type also falls back to JP on the asia server.
     */
    private static String regionForSdkType(Context context, WelvarenSdkTypeUtil.SdkType sdkType) {
        String region;
        /**
         * 俄罗斯，欧洲服
         */
        if (WelvarenSdkTypeUtil.SdkType.RU == sdkType){
            Logger.log("是俄国sdk，选择俄国语言，欧洲服");
            setRegion(WelvarenLanguage.RU);
            setSpLocation(context,LOCATION_EUROPE);
            region = WelvarenLanguage.RU;
        }else if (WelvarenSdkTypeUtil.SdkType.HK==sdkType){
            Logger.log("是香港sdk，选择香港语言，亚洲服");
            setRegion(WelvarenLanguage.HK);
            setSpLocation(context,LOCATION_ASIA);
            region = WelvarenLanguage.HK;
        } else if (WelvarenSdkTypeUtil.SdkType.JPN2==sdkType){
            Logger.log("是日语sdk，选择日语语言，亚洲服");
            setRegion(WelvarenLanguage.JP);
            setSpLocation(context,LOCATION_ASIA);
            region = WelvarenLanguage.JP;
        } else if (WelvarenSdkTypeUtil.SdkType.JPN==sdkType){
            Logger.log("是日语sdk，选择日语语言，亚洲服");
            setRegion(WelvarenLanguage.JA);
            setSpLocation(context,LOCATION_ASIA);
            region = WelvarenLanguage.JA;
        }else{
            Logger.log("未知sdk，选择日语语言，亚洲服");
            setRegion(WelvarenLanguage.JP);
            setSpLocation(context,LOCATION_ASIA);
            region = WelvarenLanguage.JP;
        }
        return region;
    }

    private static String getLocationForCountry(String country) {
        for (String countryCode : asiaCountryCodes) {
            if (countryCode.equalsIgnoreCase(country)){
                return LOCATION_ASIA;
            }
        }
        return LOCATION_EUROPE;
    }

    /**
     * 按系统国家取语言，英语时按时区选择亚服或欧服
     */
    private static String detectRegion(Context context){
        // A non-English region is only returned, not saved here. For EN the time zone picks the
        // server: a US locale in GMT+08:00 yields EN on asia, while the same locale in GMT-05:00
        // yields EN on europe.
        String country = Locale.getDefault().getCountry();

        String region = mapCountryToRegion(country);
        // mapCountryToRegion replaces an empty result with EN, so execution goes on to the EN
        // check.
        if (!StringUtil.isNotEmpty(region)){
            return region;
        }
        if (region.equalsIgnoreCase("EN")){
            if (isAsiaTimeZone()){
                Logger.log("Sdk选择的语言是English，在亚洲时区，选择亚服");
                setRegion(WelvarenLanguage.EN);
                setSpLocation(context,LOCATION_ASIA);
                return "EN";
            }else {
                Logger.log("Sdk选择的语言是English，在欧美时区，选择欧服：");
                setRegion(WelvarenLanguage.EN);
                setSpLocation(context,LOCATION_EUROPE);
                return "EN";
            }
        }

        return region;
    }

    private static String mapCountryToRegion(String country){
        String region = supportedRegionMap.get(country);
        return TextUtils.isEmpty(region) ? EN : region;
    }

    /**
     * Returns false when TimeZoneUtil gives an empty value; otherwise it returns true only for an
     * exact match in asiaTimeZones.
     */
    public static boolean isAsiaTimeZone() {
        String timeZone = TimeZoneUtil.getTimeZone();
        if (!StringUtil.isNotEmpty(timeZone)) {
            return false;
        }
        if (asiaTimeZones.contains(timeZone)) {
            Logger.log("系统所在的时区为："+timeZone);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the location through SpUtil from the same "_region_" file that init uses.
     */
    public static String getSpLocation(Context context) {
        return SpUtil.getString(context, REGION_FILE, "location","");
    }

    /**
     * update current region
     */
    public static void updateRegion(String region) {
        // Changes the in-memory region and saves it under "region", so the next init keeps it
        // instead of detecting again. appContext must already be set by init.
        currentRegion = region;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(REGION_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("region", region);
        editor.apply();
    }

    /**
     * Normalises the request (" mo " becomes "MO", then HK) and returns true only when the result
     * differs from the current region. The new value is held in memory only and reaches storage
     * only through updateRegion or setRegion. currentRegion must already be set by init.
     */
    public static boolean needUpdateRegion(String region) {
        DebugUtil.dev("language", "Cur region: " + currentRegion + ", switch to region: " + region);
        if (!TextUtils.isEmpty(region)) {
            region = getSupportedRegion(region.trim().toUpperCase());
            if (currentRegion.equalsIgnoreCase(region)) {
                DebugUtil.dev("language", "Same language, cancel switch language.");
            } else {
                currentRegion = region;
                return true;
            }
        }
        return false;
    }

    public static String getCurrentRegion() {
        return currentRegion;
    }

    public static void setRegion(String region){
        updateRegion(region);
    }

    /**
     * Saves the flag that init reads back into RegionInfo.switch_server on its next run; the
     * current RegionInfo is left unchanged.
     */
    public static void setIsSwitchServer(Context context,boolean isSwitch) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(REGION_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("switch_service", isSwitch);
        editor.apply();
    }

    /**
     * Saves the location and copies it into regionInfo, which init must already have created.
     */
    public static void setSpLocation(Context context,String location) {
        SpUtil.putString(context, REGION_FILE, "location", location);
        regionInfo.location = location;
    }
}
