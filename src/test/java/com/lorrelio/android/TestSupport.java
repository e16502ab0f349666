/*
 * Shared helpers for every test in one JVM: a single StubServer started lazily, a main-looper pump
 * with a timeout, and a counter that gives each sign-in a new email.
 */
package com.lorrelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrelio.android.intro.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the replacement REST server once, points RestClient at it, and runs the main looper until
 * the app's asynchronous callbacks have arrived.
 */
public final class TestSupport {

    public static final String PASSWORD = "Passw0rd!";

    /**
     * Created on the first server() call and reused by every later test in the same JVM; nothing
     * here stops it.
     */
    private static StubServer server;
    private static int users;

    /**
     * Synchronized so two callers cannot start two servers. The property is set on every call, not
     * only the first, so a test that redirected it restores the real url just by calling server()
     * again.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // The data file path is relative, so it is resolved against the working directory
                // the tests run in.
                server = StubServer.start(0, new File("stubs/data.json"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        System.setProperty("stackxi.base_url", server.baseUrl());
        return server;
    }

    /**
     * Checks done, runs queued main-looper work, sleeps 20 ms so background threads can post their
     * results, and repeats until done holds or 10 seconds pass.
     */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static synchronized String signIn() {
        String email = "player" + (++users) + "@stackxi.test";
        // Registers the user on the stub server and stores the key it returns as the app's auth
        // key, so screens that send requests run as that user.
        PreferenceManager.setAuthKey(1, server().addUser(email, PASSWORD));
        return email;
    }
}
