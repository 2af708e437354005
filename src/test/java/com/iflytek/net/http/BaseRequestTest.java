/*
 * Runs a BannersQryRequest end to end against StandInServer serving stubs/data and checks what its
 * callback receives. A good answer arrives as a parsed Banners_qryResult with flag 0, an
 * unreachable server gives an empty result of the same class with flag 1, and a cancelled request
 * gives nothing. Answers come from a request thread and are delivered through the main looper, so
 * awaitAnswer sleeps and idles the Robolectric main looper in turns. setUp points
 * ServerConfig.baseUrl at a fresh server for each test and tearDown stops it; unreachableServer
 * overrides the URL afterwards.
 */
package com.iflytek.net.http;

import android.os.Looper;

import com.iflytek.domain.config.ServerConfig;
import com.iflytek.uvoice.http.request.BannersQryRequest;
import com.iflytek.uvoice.http.result.Banners_qryResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** BaseRequest against the stand-in: parsed answer, unreachable server, cancelled request. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private StandInServer server;
    /**
     * Parallel lists: answers.get(i) arrived together with flags.get(i).
     */
    private final List<BaseResponse> answers = new ArrayList<>();
    private final List<Integer> flags = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs/data"), 0);
        ServerConfig.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BaseRequest start() {
        BaseRequest request = new BannersQryRequest("APP首页", (response, flag) -> {
            answers.add(response);
            flags.add(flag);
        });
        request.start(RuntimeEnvironment.getApplication());
        return request;
    }

    private void awaitAnswer() throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 s; it returns silently on timeout, and the first
        // flags.get(0) then fails.
        for (int i = 0; i < 2000 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void parsedAnswer() throws Exception {
        BaseRequest request = start();
        awaitAnswer();
        assertEquals(Integer.valueOf(0), flags.get(0));
        Banners_qryResult result = (Banners_qryResult) answers.get(0);
        assertSame(request, result.getHttpRequest());
        assertEquals("0000", result.code);
        assertEquals(3, result.banners.size());
        assertEquals("301", result.banners.get(0).banner_id);
    }

    @Test
    public void unreachableServer() throws Exception {
        // Port 1 on loopback is normally refused at once, which reaches the failure path without
        // waiting for a timeout.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        BaseRequest request = start();
        awaitAnswer();
        assertEquals(Integer.valueOf(1), flags.get(0));
        assertEquals(Banners_qryResult.class, answers.get(0).getClass());
        assertSame(request, answers.get(0).getHttpRequest());
        // The failure answer still carries its request but has no parsed banners.
        assertNull(((Banners_qryResult) answers.get(0)).banners);
    }

    @Test
    public void cancelledRequest() throws Exception {
        start().cancel();
        BaseRequest later = start();
        awaitAnswer();
        // Waits for every thread named request- to end, the cancelled one included, so any late
        // answer from it is posted before the final idle.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("request-")) {
                t.join(20000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second request answers, which shows the cancelled one's callback was
        // suppressed.
        assertEquals(1, answers.size());
        assertSame(later, answers.get(0).getHttpRequest());
    }
}
