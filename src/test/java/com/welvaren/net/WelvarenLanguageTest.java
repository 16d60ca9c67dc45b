/*
 * Checks WelvarenLanguage and WelvarenSdkTypeUtil under Robolectric. It covers how SDK type codes
 * map to types and are read back, and how init picks the current region: a region stored in the
 * "_region_" prefs wins, otherwise the default Locale or the SDK type decides. It also covers how
 * English picks its location from the time zone, the region mapping and update rules, the
 * switch-server flag and Translator's English output. WelvarenLanguage keeps static state, so each
 * test restores the default Locale, TimeZone and prefs afterwards.
 */
package com.welvaren.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.net.WelvarenSdkTypeUtil.SdkType;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelvarenLanguageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The defaults are captured when the test instance is built, so tearDown can put back whatever
     * a test changed.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    private SharedPreferences prefs(String file) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Forgets the stored region and location, then inits as a fresh install does. */
    private void init(SdkType type) {
        // Clearing the stored region forces init to detect one instead of reading it back.
        prefs("_region_").edit().clear().commit();
        WelvarenLanguage.init(ctx, type);
    }

    /** Robolectric gives each test fresh prefs and Locale, but keeps the TimeZone. */
    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        prefs("_region_").edit().clear().commit();
        prefs("sdkType").edit().clear().commit();
    }

    @Test
    public void sdkTypeCodesAreStoredAndReadBack() {
        // Each pair is an input code and the expected type code; both "1" and an empty string give
        // YOF.
        String[][] cases = {{"4", "HK"}, {"7", "RU"}, {"8", "JPN"}, {"9", "JPN2"}, {"1", "YOF"}, {"", "YOF"}};
        for (String[] c : cases) {
            WelvarenSdkTypeUtil.init(ctx, c[0]);
            assertEquals(c[1], WelvarenSdkTypeUtil.getSdkType().getCode());
            // Reading through the context must agree with the in-memory type, so init must have
            // stored the code.
            assertEquals(c[1], WelvarenSdkTypeUtil.getSdkTypeSP(ctx).getCode());
        }
    }

    @Test
    public void storedRegionWinsOverDetection() {
        Locale.setDefault(Locale.TAIWAN);
        // Under the TAIWAN locale, detection alone would give HK (see the next test), so RU here
        // can only come from the stored value.
        prefs("_region_").edit().putString("region", "RU").commit();
        WelvarenLanguage.init(ctx, SdkType.YOF);
        assertEquals("RU", WelvarenLanguage.getCurrentRegion());
        assertEquals("ru", WelvarenLanguage.getLocale());
        assertEquals("russia", WelvarenLanguage.getLanguageFileDir());
    }

    @Test
    public void detectionFollowsLocaleAndEnglishFollowsTimeZone() {
        Locale.setDefault(Locale.TAIWAN);
        init(SdkType.YOF);
        assertEquals("HK", WelvarenLanguage.getCurrentRegion());
        assertEquals("asia", WelvarenLanguage.getRegionInfo().location);
        assertEquals("zh_tw", WelvarenLanguage.getLocale());
        // The language file directory is "english" even though the locale reads zh_tw.
        assertEquals("english", WelvarenLanguage.getLanguageFileDir());
        Locale.setDefault(Locale.UK);
        // For the EN region, GMT+08:00 gives the "asia" location and GMT-05:00 gives "europe".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        init(SdkType.YOF);
        assertEquals("EN", WelvarenLanguage.getCurrentRegion());
        assertEquals("asia", WelvarenLanguage.getSpLocation(ctx));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        init(SdkType.YOF);
        assertEquals("europe", WelvarenLanguage.getSpLocation(ctx));
    }

    @Test
    public void eachSdkTypeHasItsRegionAndLocation() {
        // JPN and JPN2 give different regions, "JA" and "JP", but the same location.
        Object[][] cases = {{SdkType.HK, "HK", "asia"}, {SdkType.RU, "RU", "europe"}, {SdkType.JPN, "JA", "asia"}, {SdkType.JPN2, "JP", "asia"}};
        for (Object[] c : cases) {
            init((SdkType) c[0]);
            assertEquals(c[1], WelvarenLanguage.getCurrentRegion());
            // init also writes the region it detected into the prefs.
            assertEquals(c[1], prefs("_region_").getString("region", ""));
            assertEquals(c[2], WelvarenLanguage.getRegionInfo().location);
        }
    }

    @Test
    public void regionRulesAndSwitchServerFlag() {
        prefs("_region_").edit().putString("region", "EN").commit();
        // The flag is set before init, and init reads it into the region info.
        WelvarenLanguage.setIsSwitchServer(ctx, true);
        WelvarenLanguage.init(ctx, SdkType.YOF);
        assertTrue(WelvarenLanguage.getRegionInfo().switch_server);
        // TW maps to HK, and an unknown code such as XX falls back to EN.
        assertEquals("HK", WelvarenLanguage.getSupportedRegion("TW"));
        assertEquals("EN", WelvarenLanguage.getSupportedRegion("XX"));
        // The input is trimmed and matched case-insensitively. A change of region answers true and
        // switches the current region, so "hk" afterwards, and an empty string, answer false.
        assertTrue(WelvarenLanguage.needUpdateRegion(" tw "));
        assertEquals("HK", WelvarenLanguage.getCurrentRegion());
        assertFalse(WelvarenLanguage.needUpdateRegion("hk"));
        assertFalse(WelvarenLanguage.needUpdateRegion(""));
    }

    @Test
    public void translatorGivesEnglishTextOrTheTextItself() {
        prefs("_region_").edit().putString("region", "EN").commit();
        WelvarenLanguage.init(ctx, SdkType.YOF);
        Translator.init(ctx);
        // A known Chinese source string gives its English text, and unknown text comes back
        // unchanged.
        assertEquals("Your network connection has been interrupted", Translator.translate("您的網絡連接已中斷"));
        assertEquals("how are you?", Translator.translate("how are you?"));
    }
}
