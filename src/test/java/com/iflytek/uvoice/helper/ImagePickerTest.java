/*
 * Drives ImagePicker through its activity-result calls on a plain Activity. startCropNew starts a
 * GET_CONTENT pick with request code 503, and the picked URI is fed back. The picker then starts
 * TouchClipImgActivity with the saved copy as inPath and the temp path as outPath. The crop
 * activity runs for real and its result is fed back with code 502, after which the callback
 * receives the bitmap and both paths. The failure tests check that nothing starts for a missing or
 * empty file and that an unreadable pick shows the get_pic_failed toast.
 */
package com.iflytek.uvoice.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.iflytek.common.storage.StoragePathManager;
import com.iflytek.commonbizhelper.cropimage.TouchClipImgActivity;
import com.iflytek.domain.bean.videocreate.Poi_data;
import com.uvoice.peiyinmofangxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ImagePicker's pick, save, crop and deliver path through TouchClipImgActivity, and its failures. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private final String temp = new File(dir, "crop.jpg").getPath();
    /**
     * Arrays so the lambda can store what the callback got: got[0] is the bitmap, and paths holds
     * the out and temp paths.
     */
    private final Bitmap[] got = new Bitmap[1];
    private final String[] paths = new String[2];
    private final ImagePicker picker = new ImagePicker((b, out, tmp) -> {
        got[0] = b;
        paths[0] = out;
        paths[1] = tmp;
    });

    /**
     * null writes an 800×400 PNG drawn in code; any other bytes are written as given, to reach the
     * decode failure.
     */
    private Intent pick(byte[] raw) throws Exception {
        File f = new File(dir, "picked");
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (raw != null) {
                out.write(raw);
            } else {
                // Green side stripes that the centred crop drops, blue edges and a red centre.
                Bitmap b = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.GREEN);
                Canvas canvas = new Canvas(b);
                // The clips nest: blue fills x 50 to 750, and red fills only x 300 to 500 by y 100
                // to 300 inside it, so the middle of a centred crop is red.
                canvas.clipRect(50, 0, 750, 400);
                canvas.drawColor(Color.BLUE);
                canvas.clipRect(300, 100, 500, 300);
                canvas.drawColor(Color.RED);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return pick(Uri.fromFile(f));
    }

    private Intent pick(Uri uri) {
        // Each call starts a new pick; the shadow hands back the started intents one at a time.
        picker.startCropNew(activity, "src", new Poi_data.Poi(), temp);
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, start.intent.getAction());
        assertEquals(503, start.requestCode);
        picker.onActivityResult(503, Activity.RESULT_OK, new Intent().setData(uri));
        // The intent the picker started after saving the picked image.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picksSavesCropsAndDelivers() throws Exception {
        Intent crop = pick((byte[]) null);
        assertEquals(TouchClipImgActivity.class.getName(), crop.getComponent().getClassName());
        String saved = crop.getStringExtra("inPath");
        assertTrue(saved.startsWith(StoragePathManager.getInstance().getImageDir()));
        assertTrue(new File(saved).length() > 0);
        assertEquals(temp, crop.getStringExtra("outPath"));

        TouchClipImgActivity clip = Robolectric.buildActivity(TouchClipImgActivity.class, crop).setup().get();
        // Confirms without any touch input.
        clip.findViewById(R.id.clip_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        picker.onActivityResult(502, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertEquals(594, got[0].getWidth());
        assertEquals(339, got[0].getHeight());
        // The centre (297,169) of the 594×339 result is red and a point on the left edge is blue.
        assertEquals(Color.RED, nearest(got[0].getPixel(297, 169)));
        assertEquals(Color.BLUE, nearest(got[0].getPixel(2, 169)));
        // The first path is the saved copy, not the picked file.
        assertArrayEquals(new String[] {saved, temp}, paths);
    }

    @Test
    public void missingOrEmptyExistingFileStartsNothing() throws Exception {
        String out = new File(dir, "out.jpg").getPath();
        // The out file does not exist on this call and is empty on the next; neither starts an
        // activity.
        picker.startCropExisting(activity, "src", new Poi_data.Poi(), out, temp);
        new File(out).createNewFile();
        picker.startCropExisting(activity, "src", new Poi_data.Poi(), out, temp);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void failedDecodeShowsToast() throws Exception {
        pick(Uri.fromFile(new File(dir, "missing")));
        assertEquals(activity.getString(R.string.get_pic_failed), ShadowToast.getTextOfLatestToast());
        // Robolectric decodes any bytes by default; with that turned off, three junk bytes fail to
        // decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pick(new byte[] {1, 2, 3});
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.get_pic_failed), ShadowToast.getTextOfLatestToast());
    }

    /** The pure colour nearest to a pixel that JPEG and scaling have blurred. */
    private static int nearest(int pixel) {
        // Thresholds each channel at 127, so (230,40,30) becomes pure red.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }
}
