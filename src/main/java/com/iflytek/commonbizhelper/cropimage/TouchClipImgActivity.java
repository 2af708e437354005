/*
 * A caller starts this screen with startForResult, which packs the poi and both paths into the
 * intent. onCreate unpacks them, decodes the input image and keeps the bitmap, poi and output path
 * in fields for the confirm click. The click calls saveClip and finishes with RESULT_OK only when
 * the JPEG was written. An input that can't be decoded ends the screen at once with
 * RESULT_CANCELED.
 */
package com.iflytek.commonbizhelper.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.domain.bean.videocreate.Poi_data;
import com.uvoice.peiyinmofangxiu.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows an image and, on confirm, crops the centre of it to the poi's width:height ratio, scales
 * the crop to the poi's size and writes it as JPEG to the output path.
 */
public class TouchClipImgActivity extends Activity {
    /**
     * Intent extra keys; startForResult and onCreate must use the same ones.
     */
    private static final String EXTRA_SOURCE_PATH = "sourcePath";
    private static final String EXTRA_POI = "poi";
    private static final String EXTRA_IN_PATH = "inPath";
    private static final String EXTRA_OUT_PATH = "outPath";

    private Bitmap bitmap;
    private Poi_data.Poi poi;
    private String outPath;

    /**
     * Opens the crop screen for the image at inPath; the result comes back with requestCode.
     */
    public static void startForResult(Activity activity, String sourcePath, Poi_data.Poi poi, String inPath, String outPath, int requestCode) {
        Intent intent = new Intent(activity, TouchClipImgActivity.class);
        intent.putExtra(EXTRA_SOURCE_PATH, sourcePath);
        intent.putExtra(EXTRA_POI, poi);
        intent.putExtra(EXTRA_IN_PATH, inPath);
        intent.putExtra(EXTRA_OUT_PATH, outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        poi = (Poi_data.Poi) intent.getSerializableExtra(EXTRA_POI);
        outPath = intent.getStringExtra(EXTRA_OUT_PATH);
        // decodeFile returns null for a missing or unreadable file, and the next check turns that
        // into a cancelled result.
        bitmap = BitmapFactory.decodeFile(intent.getStringExtra(EXTRA_IN_PATH));
        if (bitmap == null) {
            // Finishing before setContentView means no layout is ever shown for an image that
            // could not be decoded.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.activity_touch_clip_img);
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(bitmap);
        findViewById(R.id.clip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller's onActivityResult receives it.
                setResult(saveClip() ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Crops the largest centred rectangle of the poi's ratio, scales it to the poi's size and
     * writes it to outPath. Returns whether the file was written.
     */
    private boolean saveClip() {
        // Start from the full width and derive the height from the poi ratio; if that is too tall,
        // fit the height instead. Example: a 1000x800 image with a 300x200 poi gives 1000x666,
        // which fits; with a 200x300 poi the height would be 1500, so the crop becomes 533x800.
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int clipWidth = srcWidth;
        int clipHeight = srcWidth * poi.height / poi.width;
        if (clipHeight > srcHeight) {
            clipHeight = srcHeight;
            clipWidth = srcHeight * poi.width / poi.height;
        }
        // Halving the leftover space centres the crop; for a 1000x800 image and a 1000x666 crop
        // the offset is (0, 67).
        Bitmap clip = Bitmap.createBitmap(bitmap, (srcWidth - clipWidth) / 2, (srcHeight - clipHeight) / 2, clipWidth, clipHeight);
        // Scaling to exactly the poi's size means the written file always has the poi's pixel
        // size, whatever the source size; filtering smooths the scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(clip, poi.width, poi.height, true);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            // Quality 100 is the highest JPEG setting; compress returns false instead of throwing
            // when it can't write, and that becomes a cancelled result.
            return scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed whether compress succeeded or threw; a failure to close is only
            // logged and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
