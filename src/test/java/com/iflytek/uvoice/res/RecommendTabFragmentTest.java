/*
 * Drives the recommend tab end to end in Robolectric by launching the app's launcher activity
 * against StandInServer instances that serve stubs/data or an edited copy of it. setUp empties the
 * homepage cache folder and points ServerConfig.baseUrl at a fresh server before any launch. serve
 * records every server it starts, so tearDown stops them all. until steps the main looper until a
 * condition holds, and filled treats the page as loaded once the first row's banner flipper has
 * three children, the list has stopped animating and every ITEMS text is shown. row, item, views
 * and texts read the live RecyclerView, while opened and logged check the next started activity
 * and the StatHelper log lines. The 2400dp-tall screen lets more rows be laid out at once.
 */
package com.iflytek.uvoice.res;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.VideoTemplate;
import com.iflytek.domain.bean.Works;
import com.iflytek.domain.config.ServerConfig;
import com.iflytek.uvoice.StartRunner;
import com.iflytek.uvoice.create.video.VideoDetailActivity;
import com.iflytek.uvoice.helper.HomepageCache;
import com.iflytek.uvoice.http.result.LocationQryResult;
import com.iflytek.uvoice.model.HomeData;
import com.uvoice.peiyinmofangxiu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend tab, opened through the launcher activity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RecommendTabFragmentTest {
    /**
     * filled waits for these texts, so they must match what the server's data file makes the list
     * show.
     */
    private static final String[] ITEMS = {"全部分类", "超市促销叫卖", "连锁餐厅开业广告", "开业大吉", "小燕"};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<StandInServer> servers = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Clears cached homepage files so that data from an earlier run cannot appear before the
        // server's list.
        for (File f : new File(app.getCacheDir(), "homepage").listFiles()) {
            f.delete();
        }
        ServerConfig.baseUrl = serve(new File("stubs/data"));
    }

    @After
    public void tearDown() {
        servers.forEach(StandInServer::stop);
    }

    @Test
    public void showsCacheThenServerListWithFilledSections() throws Exception {
        // Saves a cached section with a name the server's list lacks. Seeing that name proves the
        // cache was shown first, and its absence after loading proves the server list replaced it.
        HomeData cached = new HomeData();
        cached.name = "缓存的品牌";
        cached.prog = new Prog();
        cached.prog.prog_type = 1;
        LocationQryResult result = new LocationQryResult();
        result.locations.add(cached);
        HomepageCache.save(result);
        launch();
        until(() -> texts().contains("缓存的品牌"));
        until(this::filled);
        assertFalse(texts().contains("缓存的品牌"));
        // Three dots match the three banners that filled already required.
        assertEquals(3, ((ViewGroup) row(0).findViewById(R.id.banner_dots)).getChildCount());
    }

    @Test
    public void pullToRefreshAsksAgain() throws Exception {
        load();
        StartRunner.runMainLooper(3000);
        File data = tmp.newFolder();
        // Copies the key and a server.json with one section renamed into a temp folder. The second
        // server therefore answers differently, and the new name appearing proves the refresh
        // fetched again.
        Files.copy(new File("stubs/data/signing_key.pem").toPath(), new File(data, "signing_key.pem").toPath());
        String json = new String(Files.readAllBytes(new File("stubs/data/server.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(data, "server.json").toPath(),
                json.replace("\"name\": \"品牌案例\"", "\"name\": \"新的品牌\"").getBytes(StandardCharsets.UTF_8));
        // This server is recorded in servers too, so tearDown stops both servers.
        ServerConfig.baseUrl = serve(data);
        ((PtrFrameLayout) activity.findViewById(R.id.rotate_header_web_view_frame)).autoRefresh();
        until(() -> texts().contains("新的品牌"));
    }

    @Test
    public void failedStateRetriesOnTap() throws Exception {
        String server = ServerConfig.baseUrl;
        // Nothing is expected to listen on loopback port 1, so the first load fails and the
        // empty-state tip appears.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        launch();
        until(() -> activity.findViewById(R.id.empty_image) != null && activity.findViewById(R.id.empty_image).isShown());
        TextView tip = activity.findViewById(R.id.empty_image);
        assertEquals(app.getString(R.string.net_fail_tip), tip.getText().toString());
        StartRunner.runMainLooper(3000);
        // The working URL is restored before the tap so that the retry can succeed.
        ServerConfig.baseUrl = server;
        ((View) tip.getParent()).performClick();
        until(this::filled);
        assertFalse(tip.isShown());
    }

    @Test
    public void tapsOpenScreensAndLogEvents() throws Exception {
        load();
        // Shows the second banner, then sends a DOWN and an UP at the same point 10 ms apart,
        // which acts as a tap on that banner.
        ViewFlipper flipper = row(0).findViewById(R.id.banner_flipper);
        flipper.setDisplayedChild(1);
        flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // Each opened call takes the next started activity in order, so the taps must be checked
        // in the order they were made.
        Intent intent = opened(CommonH5Activity.class, "0300001_01");
        assertEquals("https://127.0.0.1/h5/spring.html", intent.getStringExtra("link_url"));
        assertEquals("春季配音大赛", intent.getStringExtra("title"));
        GridView grid = row(1).findViewById(R.id.gridview);
        grid.getChildAt(0).performClick();
        intent = opened(CategoryDetailActivity.class, "0300003_01");
        assertEquals("11", ((Category) intent.getSerializableExtra("extra_category")).category_id);
        grid.getChildAt(6).performClick();
        opened(AllCategoryActivity.class, "0300004_01");
        // item takes the second child of the nested list in a row. In this data, row 3 holds
        // brands, row 2 samples, row 4 video templates and row 5 speakers.
        item(3, R.id.brand_recyclerview, 1).performClick();
        intent = opened(WorksPlayActivity.class, "0300005_01");
        assertEquals("502", ((Works) intent.getSerializableExtra("works")).works_id);
        assertEquals("1001", ((Prog) intent.getSerializableExtra("prog")).prog_id);
        item(2, R.id.recyclerview, 1).performClick();
        intent = opened(WorksPlayActivity.class, "0300008_01");
        assertEquals("602", ((Works) intent.getSerializableExtra("works")).works_id);
        assertEquals("1002", ((Prog) intent.getSerializableExtra("prog")).prog_id);
        item(4, R.id.videotemplate_recyclerview, 1).performClick();
        intent = opened(VideoDetailActivity.class, "0300014_01");
        assertEquals("702", ((VideoTemplate) intent.getSerializableExtra("video_template")).id);
        item(5, R.id.speaker_recyclerview, 1).performClick();
        intent = opened(VirtualAnchorDetailActivity.class, "0300012_01");
        // A speaker tap passes the tapped index along with the whole list of four speakers.
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals(4, ((List<?>) intent.getSerializableExtra("speakers")).size());
    }

    @Test
    public void longPressPlaysWorkAndMarksOnlyItsRowThenStops() throws Exception {
        // Registers each work's audio URL with ShadowMediaPlayer as 600000 ms long with no
        // preparation delay. Without registered media info, Robolectric's player cannot play an
        // unknown source.
        for (String work : new String[] {"502", "602"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/audio/" + work + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        load();
        longPressPlaysThenStops(3, R.id.brand_recyclerview, "0300006_03", "0300006_04");
        longPressPlaysThenStops(2, R.id.recyclerview, "0300009_03", "0300009_04");
    }

    private void longPressPlaysThenStops(int position, int row, String played, String stopped) throws Exception {
        item(position, row, 1).performLongClick();
        // Waits for the list to stop animating, because the long press may rebind the row and
        // replace the item view.
        until(() -> item(position, row, 1) != null && !list.isAnimating()
                && item(position, row, 1).findViewById(R.id.item_playing).isShown());
        // Exactly one playing marker exists across the whole list, so no other row is marked.
        assertEquals(1, views(list).stream().filter(v -> v.getId() == R.id.item_playing && v.isShown()).count());
        assertTrue(logged(played));
        // A second long press on the same item stops playback, after which no marker may remain.
        item(position, row, 1).performLongClick();
        until(() -> views(list).stream().noneMatch(v -> v.getId() == R.id.item_playing && v.isShown()));
        assertTrue(logged(stopped));
    }

    @Test
    public void guideOpensCreateScene() throws Exception {
        launch();
        activity.findViewById(R.id.guide).performClick();
        // A null event skips the log check. The guide must pass scene type 1, and 0 is the default
        // when the extra is missing.
        assertEquals(1, opened(CreateSceneSelect.class, null).getIntExtra("scene type", 0));
    }

    private String serve(File data) throws Exception {
        StandInServer server = StandInServer.start(data, 0);
        servers.add(server);
        return server.baseUrl();
    }

    private void launch() throws Exception {
        // The activity comes from the package's launch intent, so the test follows whatever the
        // manifest declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        list = activity.findViewById(R.id.xrecyclerview);
    }

    private void load() throws Exception {
        launch();
        until(this::filled);
    }

    private boolean filled() {
        View flipper = row(0) != null ? row(0).findViewById(R.id.banner_flipper) : null;
        // A flipper that is missing, not a ViewGroup or not yet holding three banners means the
        // page is not loaded yet.
        if (!(flipper instanceof ViewGroup) || ((ViewGroup) flipper).getChildCount() != 3 || list.isAnimating()) {
            return false;
        }
        String texts = texts();
        for (String item : ITEMS) {
            if (!texts.contains(item)) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper a task at a time until done holds, for at most 30 s. */
    private static void until(BooleanSupplier done) throws Exception {
        // The limit is 30 s of wall-clock time. Each round runs one looper task, and the final
        // assert fails the test on timeout.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            StartRunner.runMainLooper(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private View row(int position) {
        // Positions that are not laid out have no holder, so null comes back and callers must
        // check for it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    private View item(int position, int row, int index) {
        View section = row(position);
        // getChildAt counts laid-out children of the nested list, not adapter positions.
        return section != null ? ((RecyclerView) section.findViewById(row)).getChildAt(index) : null;
    }

    private Intent opened(Class<?> screen, String event) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue(event == null || logged(event));
        return intent;
    }

    private static boolean logged(String event) {
        // ShadowLog captures android.util.Log calls. The trailing space keeps an id from matching
        // a longer id that starts with it.
        return ShadowLog.getLogsForTag("StatHelper").stream().anyMatch(log -> log.msg.startsWith("event " + event + " "));
    }

    private String texts() {
        StringBuilder texts = new StringBuilder();
        for (View v : views(list)) {
            // Only visible TextViews count, and '|' separates their texts.
            if (v instanceof TextView && v.isShown()) {
                texts.append(((TextView) v).getText()).append('|');
            }
        }
        return texts.toString();
    }

    /**
     * Collects the view itself and then, depth-first, every descendant.
     */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
