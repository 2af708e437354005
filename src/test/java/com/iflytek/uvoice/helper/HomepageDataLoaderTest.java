/*
 * Checks HomepageDataLoader against StandInServer: one LocationRequest gives the homepage
 * sections, and every section is loaded and reported to the loaded list. A new loader then
 * rebuilds each section from HomepageCache alone. cancelRules pins which load calls report nothing
 * or replace one another. homeDataRules pins hasContent and hasDefaultCategory on a parsed
 * HomeData. setUp empties the homepage cache folder so that no test reads another's cache.
 */
package com.iflytek.uvoice.helper;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.Works;
import com.iflytek.domain.config.ServerConfig;
import com.iflytek.uvoice.http.request.LocationRequest;
import com.iflytek.uvoice.http.result.LocationQryResult;
import com.iflytek.uvoice.model.HomeData;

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

/** HomepageDataLoader with the stand-in server and HomepageCache; HomeData's rules. */
@RunWith(RobolectricTestRunner.class)
public class HomepageDataLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<HomeData> loaded = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs/data"), 0);
        ServerConfig.baseUrl = server.baseUrl();
        for (File f : new File(app.getCacheDir(), "homepage").listFiles()) {
            f.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsEveryTypeThenFillsFromCache() throws Exception {
        LocationQryResult[] answer = new LocationQryResult[1];
        new LocationRequest((r, flag) -> answer[0] = (LocationQryResult) r, 1).start(app);
        await(() -> answer[0] != null);
        List<HomeData> sections = answer[0].locations;
        // The sections span these six prog types, so each type's load path runs at least once.
        assertEquals(Set.of(1, 2, 81, 65, 17, 49), Set.copyOf(sections.stream().map(HomeData::getProgType).toList()));
        // Deep copies made by a JSON round trip before loading, so they keep each section as it
        // was before the loader filled the originals.
        List<HomeData> copies = JSON.parseArray(JSON.toJSONString(sections), HomeData.class);
        HomepageDataLoader loader = loader();
        sections.forEach(loader::loadHomepageData);
        await(() -> loaded.size() == sections.size());
        // Compared as sets because the sections answer in any order.
        assertEquals(Set.copyOf(sections), Set.copyOf(loaded));
        // A new loader, so only what the first loader wrote to the cache can fill the copies.
        HomepageDataLoader fresh = loader();
        for (int i = 0; i < sections.size(); i++) {
            HomeData s = sections.get(i), f = copies.get(i);
            assertTrue(s.hasContent());
            loaded.clear();
            fresh.fillFromCache(f);
            assertEquals(List.of(f), loaded);
            // Identical JSON means the cache restored exactly what the network load produced.
            assertEquals(JSON.toJSONString(s), JSON.toJSONString(f));
        }
    }

    @Test
    public void cancelRules() throws Exception {
        HomepageDataLoader loader = loader();
        // Of the next four loads only second reaches the listener: the section with prog type 99
        // and the one with an empty prog_id report nothing, and a second load of type 4 replaces
        // the one still pending.
        loader.loadHomepageData(section(7, 99, "1001"));
        loader.loadHomepageData(section(8, 1, ""));
        HomeData second = section(4, 2, "1002");
        loader.loadHomepageData(section(4, 1, "1001"));
        loader.loadHomepageData(second);
        settle();
        assertEquals(List.of(second), loaded);
        loader.loadHomepageData(section(4, 1, "1001"));
        loader.loadHomepageData(section(2, 81, "1081"));
        // cancelAll drops both pending loads, so the count stays at the single answer from before.
        loader.cancelAll();
        settle();
        assertEquals(1, loaded.size());
    }

    @Test
    public void homeDataRules() {
        // With prog_type 1, the items in banners, speakers, templates and categories do not count,
        // and only an added work makes hasContent true; it stays true at 2 and turns false at 99
        // and with no prog.
        HomeData d = JSON.parseObject("{prog:{prog_type:1},banners:[{}],speakers:[{}],videoTemplates:[{}],"
                + "categories:[{},{category_id:'11'}],works:[]}", HomeData.class);
        assertFalse(d.hasContent());
        d.works.add(new Works());
        assertTrue(d.hasContent());
        d.prog.prog_type = 2;
        assertTrue(d.hasContent());
        d.prog.prog_type = 99;
        assertFalse(d.hasContent());
        d.prog = null;
        assertFalse(d.hasContent());

        // False while the category ids are null and "11", and true once the first id is "1".
        assertFalse(d.hasDefaultCategory());
        d.categories.get(0).category_id = "1";
        assertTrue(d.hasDefaultCategory());
    }

    private HomepageDataLoader loader() {
        return new HomepageDataLoader(app, loaded::add);
    }

    private static HomeData section(int type, int progType, String progId) {
        HomeData d = new HomeData();
        d.type = type;
        d.prog = new Prog();
        d.prog.prog_type = progType;
        d.prog.prog_id = progId;
        return d;
    }

    private static void settle() throws Exception {
        // Waits until no request- thread is alive, then idles once so that every answer they
        // posted is delivered.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("request-")));
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to about 20 s, after which the final assert fails the test.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
