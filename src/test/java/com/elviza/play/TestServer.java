package com.elviza.play;

import com.elviza.play.stubserver.StubServer;

/**
 * The stub backend for the tests of one Robolectric sandbox. MediaConstants reads its base URL once,
 * when it loads, so every test that reaches the backend goes through this one server.
 */
public final class TestServer {
    /**
     * Port 0 asks the system for any free port; baseUrl() reports the one it chose.
     */
    public static final StubServer server = StubServer.start(0);

    static {
        // Set in the static initializer, once per class loader and right after the server starts.
        System.setProperty("elviza.api.base.url", server.baseUrl());
    }

    private TestServer() {
    }
}
