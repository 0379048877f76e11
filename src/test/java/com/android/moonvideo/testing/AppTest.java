/*
 * Base class for the app tests: a single server serves the whole test class, started by
 * Phone.startServer before the first test and stopped after the last, and held in the static
 * server field that subclasses query. Before each test startProcess resets the process-wide static
 * state through Phone.freshProcess and empties LostRoutes.
 */
package com.android.moonvideo.testing;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubserver.MoonServer;

/**
 * A test of the app against the server stand-in: the server runs for the class, and each test
 * starts as a new process would, with no routes taken yet.
 */
public abstract class AppTest {
    protected static MoonServer server;

    @BeforeClass
    public static void startServer() {
        server = Phone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startProcess() throws Exception {
        Phone.freshProcess();
        LostRoutes.clear();
    }
}
