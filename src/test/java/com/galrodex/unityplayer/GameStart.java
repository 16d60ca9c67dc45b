package com.galrodex.unityplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsario.tracking.server.TrackingServerStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start (README: mvn -B -Pstart test). Robolectric does the Android host's part: it
 * brings the game activity up, runs its main looper while the tracking requests go out, and takes
 * it down again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        TrackingServerStub server = new TrackingServerStub().start();
        System.out.println("== tracking stand-in server at " + server.getBaseUrl());

        ActivityController<DodUnityPlayerActivity> controller = Robolectric.buildActivity(DodUnityPlayerActivity.class);
        controller.create().start().resume().visible().windowFocusChanged(true);
        System.out.println("== activity up: " + controller.get().getComponentName().flattenToShortString());

        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        System.out.println("== shutting down");
        controller.pause().stop().destroy();
        System.out.println("== tracking events received: " + server.getRequests().size());
        for (TrackingServerStub.Request request : server.getRequests()) {
            System.out.println("   " + request.method + " " + request.path + (request.data != null ? " " + request.data : ""));
        }
        server.stop();
    }
}
