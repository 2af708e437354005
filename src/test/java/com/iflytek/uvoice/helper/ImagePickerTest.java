package com.iflytek.uvoice.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
    private final Bitmap[] got = new Bitmap[1];
    private final String[] paths = new String[2];
    private final ImagePicker picker = new ImagePicker((b, out, tmp) -> {
        got[0] = b;
        paths[0] = out;
        paths[1] = tmp;
    });

    private Intent pick(byte[] raw) throws Exception {
        picker.startCropNew(activity, "src", new Poi_data.Poi(), temp);
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, start.intent.getAction());
        assertEquals(503, start.requestCode);
        File f = new File(dir, "picked");
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (raw != null) {
                out.write(raw);
            } else {
                Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.RED);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        picker.onActivityResult(503, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void picksSavesCropsAndDelivers() throws Exception {
        Intent crop = pick(null);
        assertEquals(TouchClipImgActivity.class.getName(), crop.getComponent().getClassName());
        String saved = crop.getStringExtra("inPath");
        assertTrue(saved.startsWith(StoragePathManager.getInstance().getImageDir()));
        assertTrue(new File(saved).length() > 0);
        assertEquals(temp, crop.getStringExtra("outPath"));

        TouchClipImgActivity clip = Robolectric.buildActivity(TouchClipImgActivity.class, crop).setup().get();
        clip.findViewById(R.id.clip_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        picker.onActivityResult(502, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertEquals(594, got[0].getWidth());
        assertEquals(339, got[0].getHeight());
        assertArrayEquals(new String[] {saved, temp}, paths);
    }

    @Test
    public void missingOrEmptyExistingFileStartsNothing() throws Exception {
        String out = new File(dir, "out.jpg").getPath();
        picker.startCropExisting(activity, "src", new Poi_data.Poi(), out, temp);
        new File(out).createNewFile();
        picker.startCropExisting(activity, "src", new Poi_data.Poi(), out, temp);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void failedDecodeShowsToast() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pick(new byte[] {1, 2, 3});
        assertEquals(activity.getString(R.string.get_pic_failed), ShadowToast.getTextOfLatestToast());
    }
}
