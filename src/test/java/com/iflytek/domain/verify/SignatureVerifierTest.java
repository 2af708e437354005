/*
 * Exercises SignatureVerifier's listener queue against a real HTTP endpoint. It pumps the main
 * looper through StartRunner.runMainLooper so that answers posted from request threads are
 * delivered. setUp clears AuthManager and resets the private static instance field, so each test
 * starts with a fresh singleton and no pending listeners. One test runs against StandInServer and
 * checks that queued listeners are each called once and that addListener returns true only when
 * authorization already holds. The other counts requests to a server that always answers 500,
 * which pins the retry count and timing.
 */
package com.iflytek.domain.verify;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.domain.config.ServerConfig;
import com.iflytek.domain.manager.AuthManager;
import com.iflytek.uvoice.StartRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SignatureVerifier: token from the stand-in, retries then failure, already authorized. */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    /**
     * Counts callbacks instead of just flagging them, so the asserts catch a listener that is
     * called twice.
     */
    static class Callback implements SignatureVerifier.VerifyCallback {
        int verified;
        int failed;

        public void onVerified() {
            verified++;
        }

        public void onVerifyFailed() {
            failed++;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AuthManager.getInstance().clear();
        // Reflection is needed because instance is a private static field; without the reset, the
        // singleton from an earlier test would keep its listeners and state.
        Field instance = SignatureVerifier.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds of 100 ms app time (30 s) without failing; the asserts that
        // follow report whatever did not happen.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            StartRunner.runMainLooper(100);
        }
    }

    @Test
    public void verifiedThenAlreadyAuthorized() throws Exception {
        StandInServer server = StandInServer.start(new File("stubs/data"), 0);
        ServerConfig.baseUrl = server.baseUrl();
        SignatureVerifier verifier = SignatureVerifier.getInstance(context);
        Callback first = new Callback();
        Callback second = new Callback();
        Callback late = new Callback();
        Callback next = new Callback();
        // false means the listener was queued behind a verification; the second call joins the
        // same pending one.
        assertFalse(verifier.addListener(first));
        assertFalse(verifier.addListener(second));
        runUntil(() -> second.verified > 0);
        assertTrue(AuthManager.getInstance().isAuthorized());
        // Once authorized, addListener returns true and never calls the listener, as late's zero
        // counts show.
        assertTrue(verifier.addListener(late));
        AuthManager.getInstance().clear();
        // Clearing authorization makes the next add start a new verification.
        assertFalse(verifier.addListener(next));
        runUntil(() -> next.verified > 0);
        // Extra time, so that any duplicate callback would land before the counts are checked.
        StartRunner.runMainLooper(1500);
        server.stop();
        assertEquals(1, first.verified);
        assertEquals(1, second.verified);
        assertEquals(1, next.verified);
        assertEquals(0, first.failed + second.failed + late.verified + late.failed);
    }

    @Test
    public void retriesThenFails() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            attempts.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        ServerConfig.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        Callback retry = new Callback();
        Callback callback = new Callback() {
            @Override
            public void onVerifyFailed() {
                super.onVerifyFailed();
                // Adds a listener from inside the failure callback; retry's single failure shows
                // that this starts a new round rather than being dropped or joined to the round
                // that just failed.
                SignatureVerifier.getInstance(context).addListener(retry);
            }
        };
        Callback other = new Callback();
        long start = SystemClock.uptimeMillis();
        assertFalse(SignatureVerifier.getInstance(context).addListener(callback));
        assertFalse(SignatureVerifier.getInstance(context).addListener(other));
        runUntil(() -> other.failed > 0);
        // At least 4000 ms of app time pass between the first add and the failure, so the retries
        // are spaced out rather than immediate.
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        runUntil(() -> retry.failed > 0);
        StartRunner.runMainLooper(2000);
        failing.stop(0);
        // 10 requests in all across the two rounds: the one shared by callback and other, and the
        // one started for retry.
        assertEquals(10, attempts.get());
        assertEquals(1, callback.failed);
        assertEquals(1, other.failed);
        assertEquals(1, retry.failed);
        assertEquals(0, callback.verified + other.verified + retry.verified);
        assertFalse(AuthManager.getInstance().isAuthorized());
    }
}
