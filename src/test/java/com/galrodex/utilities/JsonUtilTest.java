/*
 * Checks that the JsonUtil getters fall back to defaults rather than throw. GetString gives an
 * empty string, GetLong zero and GetArray null when the key is missing, the value has another
 * type, or the object itself is null.
 */
package com.galrodex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
    @Test
    public void gettersGiveDefaultsForMissingKeyWrongTypeAndNullObject() throws Exception {
        JSONObject json = new JSONObject("{\"s\":\"abc\",\"l\":[1]}");
        assertEquals("", JsonUtil.GetString(json, "x"));
        assertEquals("", JsonUtil.GetString(null, "s"));
        assertEquals(0, JsonUtil.GetLong(json, "x"));
        assertEquals(0, JsonUtil.GetLong(json, "s"));
        assertEquals(0, JsonUtil.GetLong(null, "l"));
        assertNull(JsonUtil.GetArray(json, "x"));
        assertNull(JsonUtil.GetArray(json, "s"));
        assertNull(JsonUtil.GetArray(null, "l"));
    }
}
