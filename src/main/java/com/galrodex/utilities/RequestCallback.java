/*
 * Result callback: onSuccess gets the reply JSON, onFail an error text.
 */
package com.galrodex.utilities;

import org.json.JSONObject;

public interface RequestCallback {
    void onSuccess(JSONObject json);

    void onFail(String error);
}
