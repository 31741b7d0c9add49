package com.elviza.play;

import com.elviza.play.media.session.MediaSessionConnection;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts as a fresh process would: the sandbox's TestServer is up before Robolectric
 * creates ElvizaApp (whose start already loads MediaConstants, and with it the API base URL), and
 * no MediaSessionConnection is left over from an earlier test's application.
 */
public final class TestProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Called only to bring the server up before Robolectric creates the application.
        TestServer.server.baseUrl();
        try {
            Field instance = MediaSessionConnection.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the receiver is null. This clears the instance left by an
            // earlier test.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
