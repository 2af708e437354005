/*
 * Launches the app under Robolectric on a tall 400×2400 dp screen with native graphics and lets it
 * load from StandInServer. It then prints the texts of each section of the recommend list and
 * saves a PNG of the window to target/screen.png. The launcher activity is found from the
 * package's launcher intent rather than named directly. runMainLooper is shared with other tests
 * that need app time to pass while real request threads answer.
 */
package com.iflytek.uvoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.config.ServerConfig;
import com.uvoice.peiyinmofangxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric against the stand-in server, launched through its
 * launcher intent, and prints what the recommend tab shows. Run with `mvn -B test -Dtest=StartRunner`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(new File("stubs/data"), 0);
        ServerConfig.baseUrl = server.baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, so layout and the
        // first requests begin.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 8000 ms of app time for the requests to answer and the list to fill.
        runMainLooper(8000);
        server.stop();

        // Only children laid out at this moment are read, so sections below the screen are not
        // printed; the tall qualifier leaves room for more of them.
        RecyclerView list = activity.findViewById(R.id.xrecyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            collectTexts(list.getChildAt(i), line);
            System.out.println("section " + i + ":" + line);
        }
        View root = activity.getWindow().getDecorView();
        // Drawn from the decor view, so the image holds everything the window shows.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs the main looper task by task, advancing the clock to each task, for millis of app
     * time; waits in real time for the answers that the request threads post.
     */
    public static void runMainLooper(long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is in app time, which only this loop advances.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            Duration next = looper.getNextScheduledTaskTime();
            // Zero means no task is queued, and a task more than 20 ms ahead is not run yet;
            // either way the loop sleeps 5 ms of real time so request threads can post, and
            // advances the clock by 5 ms. A task due at now+100 therefore runs after 16 such
            // steps, at now+80, up to 20 ms early.
            if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 20) {
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            } else {
                looper.runOneTask();
                // Each task costs 1 ms of app time, so a task that reposts itself at once cannot
                // hold the loop short of the deadline.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    private static void collectTexts(View view, StringBuilder line) {
        // Banner views carry their Banner under banner_colres_tag; its name is printed and the
        // subtree below it is skipped.
        if (view.getTag(R.id.banner_colres_tag) instanceof Banner) {
            line.append(" [").append(((Banner) view.getTag(R.id.banner_colres_tag)).banner_name).append(']');
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            line.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
