package com.galrodex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.solsario.tracking.server.TrackingServerStub;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Shared by the tests: one tracking stand-in server for the whole run (UrlConfig points at it before
 * any activity starts), and the game activity started as Android starts it.
 */
public final class TestSupport {
    private static TrackingServerStub sServer;

    public static synchronized TrackingServerStub server() {
        if (sServer == null) {
            try {
                sServer = new TrackingServerStub().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    public static DodUnityPlayerActivity startActivity() {
        server();
        return Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
    }

    /** Runs the main looper for about ms of real time, so that work of other threads lands. */
    public static void runMainLooper(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }
}
