package com.welvaren.net;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Translates the SDK's own texts with assets/&lt;language dir&gt;/language.properties, whose keys are
 * the original texts. The file is read again when WelvarenLanguage switches to another dir.
 */
public class Translator {
    private static Context appContext;
    private static String loadedDir;
    private static Properties texts = new Properties();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        loadedDir = null;
    }

    /**
     * The text's translation, or the text itself when there is none (or before init).
     */
    public static synchronized String translate(String text) {
        if (appContext == null || text == null) {
            return text;
        }
        String dir = WelvarenLanguage.getLanguageFileDir();
        if (!dir.equals(loadedDir)) {
            loadedDir = dir;
            texts = new Properties();
            try {
                InputStream in = appContext.getAssets().open(dir + "/language.properties");
                try {
                    texts.load(new InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                DebugUtil.dev("language", "No texts for " + dir + ": " + e);
            }
        }
        return texts.getProperty(text, text);
    }
}
