// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
// part of this project: this is a plain FrameLayout with the members the activity calls. Messages
// to the game are logged (tag "Unity") and printed; input events are consumed.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void UnitySendMessage(String gameObject, String methodName, String param) {
        String line = "UnitySendMessage " + gameObject + " " + methodName + " " + param;
        Log.i("Unity", line);
        System.out.println(line);
    }

    private void state(String what) {
        Log.i("Unity", "UnityPlayer " + what);
        System.out.println("UnityPlayer " + what);
    }

    public void start() { state("start"); }

    public void stop() { state("stop"); }

    public void pause() { state("pause"); }

    public void resume() { state("resume"); }

    public void destroy() { state("destroy"); }

    public void lowMemory() { state("lowMemory"); }

    public void windowFocusChanged(boolean hasFocus) { state("windowFocusChanged " + hasFocus); }

    public void configurationChanged(Configuration newConfig) { state("configurationChanged"); }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
