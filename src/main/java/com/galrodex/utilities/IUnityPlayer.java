package com.galrodex.utilities;

import android.app.Activity;

/**
 * What the SDK side needs of the game's host: its activity and the way back to Unity.
 */
public interface IUnityPlayer {
    Activity GetGameActivity();

    void UnitySendMessage(String gameObject, String messageName, String param);
}
