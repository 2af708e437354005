/*
 * Checks how Speaker reads a fastjson object and how it decides price, code membership and whether
 * to show the virtual anchor guide. One test fetches speakers over HTTP from a StandInServer that
 * is started fresh for each test on a free port. setUp points ServerConfig.baseUrl at that server
 * before any request is made, and tearDown stops it. await polls a condition while draining the
 * Robolectric main looper, so work posted to that looper, such as request callbacks, can run.
 */
package com.iflytek.uvoice.model;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.iflytek.domain.config.ServerConfig;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.AppConfigHelper;
import com.iflytek.uvoice.http.request.SpeakersQryRequest;
import com.iflytek.uvoice.http.result.SpeakersQryByProgResult;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Speaker from the stand-in's answer; its parsing, price, code and guide rules. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so the URL must be read back from the server
        // rather than fixed.
        server = StandInServer.start(new File("stubs/data"), 0);
        ServerConfig.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void speakerFromStandIn() throws Exception {
        // A one-element array lets the lambda store the result, since a captured local would have
        // to be effectively final.
        SpeakersQryByProgResult[] answer = new SpeakersQryByProgResult[1];
        new SpeakersQryRequest((r, flag) -> answer[0] = (SpeakersQryByProgResult) r, 1065).start(app);
        await(() -> answer[0] != null);
        Speaker s = answer[0].speakers.get(2);
        assertEquals(List.of("803", "林语", "anchor_linyu", "http://127.0.0.1/video/spk_803.mp4", 2, 4100, 1),
                List.of(s.speakerNo, s.speakerName, s.speakerCode, s.mvUrl, s.speakerType, s.usedTimesInt, s.isVip));
        assertEquals(List.of("甜美", "形象主播"), s.labels.stream().map(l -> l.label_name).toList());
        assertEquals(List.of(990, 4990), s.realAnchorPrices.stream().map(p -> p.real_amount).toList());
    }

    @Test
    public void parsingRules() {
        // An empty object leaves every reference field null, every int field 0 and watermark
        // false.
        Speaker empty = parse("{}");
        assertTrue(empty.speakerNo == null && empty.labels == null && empty.realAnchorPrices == null && !empty.watermark);
        assertEquals(0, empty.speakerType + empty.usedTimesInt + empty.isVip);

        // The text '1' maps to true and '2' maps to false.
        assertTrue(parse("{watermark:'1'}").watermark);
        assertFalse(parse("{watermark:'2'}").watermark);

        // When ext_field is an object rather than an array, realAnchorPrices stays null and
        // extField keeps the raw JSON text.
        Speaker s = parse("{ext_field:{real_amount:5},speaker_code:'c',labels:[{label_id:'9'}],is_vip:1}");
        assertNull(s.realAnchorPrices);
        assertEquals("{\"real_amount\":5}", s.extField);
        assertEquals(List.of("c", "9", 1), List.of(s.speakerCode, s.labels.get(0).label_id, s.isVip));
    }

    @Test
    public void priceRules() {
        // A zero amount in realAnchorPrices alone is not enough. isFree turns true only once
        // realPrices holds that zero-amount entry next to 990 and 1.
        Speaker s = parse("{ext_field:[{real_amount:0}]}");
        assertFalse(s.isFree());
        s.realPrices = parse("{ext_field:[{real_amount:990},{real_amount:1}]}").realAnchorPrices;
        assertFalse(s.isFree());
        s.realPrices.add(s.realAnchorPrices.get(0));
        assertTrue(s.isFree());

        // realPrices now has three entries. speakerType 1 yields 3, while types 2 and 0 yield 1.
        s.speakerType = 1;
        assertEquals(3, s.getPriceCount());
        s.speakerType = 2;
        assertEquals(1, s.getPriceCount());
        s.speakerType = 0;
        assertEquals(1, s.getPriceCount());

        // Amounts are divided by 100 with trailing zeros dropped: "990" becomes "9.9" and "1500"
        // becomes "15". An unset calcRealAmount gives "0".
        assertEquals("0", s.getRealAmountYuan());
        s.calcRealAmount = "990";
        s.calcSourceAmount = "1500";
        assertEquals("9.9", s.getRealAmountYuan());
        assertEquals("15", s.getSourceAmountYuan());
    }

    @Test
    public void isInCodesWithTtsSpeakers() {
        String[] codes = Speaker.getTtsSpeakers(app);
        Speaker s = new Speaker();
        // A speaker with no code is not in the list and a null list gives false. "xiaofeng" is
        // among the app's TTS codes, while "anchor_linyu" is not.
        assertFalse(s.isInCodes(codes));
        s.speakerCode = "xiaofeng";
        assertTrue(s.isInCodes(codes));
        assertFalse(s.isInCodes(null));
        s.speakerCode = "anchor_linyu";
        assertFalse(s.isInCodes(codes));
    }

    @Test
    public void virtualAnchorGuideWithFetchedConfig() throws Exception {
        UVoiceApplication a = UVoiceApplication.getInstance();
        Speaker locked = parse("{speaker_locked:'1'}");
        // appConfig is cleared so the guide starts off. It turns on only after requestConfig
        // fetches the config that the server's app_base_config answer carries.
        a.appConfig = null;
        assertFalse(locked.shouldShowVirtualAnchorGuide());
        AppConfigHelper.requestConfig(app);
        await(() -> a.appConfig != null);
        assertTrue(locked.shouldShowVirtualAnchorGuide());
        assertFalse(parse("{speaker_locked:'0'}").shouldShowVirtualAnchorGuide());
        assertFalse(new Speaker().shouldShowVirtualAnchorGuide());
        // The guide is also off when virtual_anchor_guide is "0" or when upgradeGuide is null.
        a.appConfig.upgradeGuide.virtual_anchor_guide = "0";
        assertFalse(locked.shouldShowVirtualAnchorGuide());
        a.appConfig.upgradeGuide = null;
        assertFalse(locked.shouldShowVirtualAnchorGuide());
    }

    private static Speaker parse(String json) {
        return new Speaker(JSON.parseObject(json));
    }

    /**
     * Makes up to 2000 rounds of a 10 ms sleep plus a looper idle, about 20 s in all. The final
     * assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
