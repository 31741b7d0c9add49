package com.elviza.play;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts each sandbox's TestServer before Robolectric creates ElvizaApp, whose start already loads
 * MediaConstants (and with it the API base URL).
 */
public final class TestServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        TestServer.server.baseUrl();
    }
}
