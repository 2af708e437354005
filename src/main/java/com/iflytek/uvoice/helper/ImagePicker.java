/*
 * Lets an Activity pick a picture, crop it with TouchClipImgActivity and receive the cropped
 * Bitmap. startCropNew opens the system picker with request 503. The Activity must forward its
 * results to onActivityResult, which writes the picked image as a JPEG to outputPath and then
 * starts the crop with request 502. startCropExisting skips the picker and starts the crop on an
 * image already saved at outputPath. On a 502 result the cropped image is decoded from tempFile
 * and given to the listener. The activity, the paths, poi and tempFile are kept in fields between
 * these calls, so one instance serves one pick-and-crop flow at a time.
 */
package com.iflytek.uvoice.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.iflytek.common.storage.StoragePathManager;
import com.iflytek.common.system.version.SdkVersionUtils;
import com.iflytek.common.util.StringUtils;
import com.iflytek.commonbizhelper.cropimage.TouchClipImgActivity;
import com.iflytek.domain.bean.videocreate.Poi_data;
import com.uvoice.peiyinmofangxiu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 负责选择图片+图片裁剪功能
 */
public class ImagePicker {
    private Activity activity;
    private String sourcePath; // 原文件路径
    private String outputPath; // 输出图片路径
    private String tempPath; // 临时文件存储路径
    private Poi_data.Poi poi; // 图片裁剪矩形及比例
    /**
     * Set just before a picker or crop is started; onActivityResult treats null as meaning that no
     * crop was started.
     */
    private File tempFile = null;
    private OnImageReadyListener listener;

    public ImagePicker(OnImageReadyListener listener) {
        this.listener = listener;
    }

    public interface OnImageReadyListener {
        public void onImageCropped(Bitmap bitmap, String outputPath, String tempPath);
    }

    /**
     * 选择和裁剪图片
     */
    public void startCropNew(Activity activity, String sourceFilePath, Poi_data.Poi poi, String tempPath) {
        // Needs a non-null activity and a non-empty tempPath, or nothing happens; poi must not be
        // null, because its size is read below.
        if (activity != null && !StringUtils.isEmpty(tempPath)) {
            this.activity = activity;
            this.tempPath = tempPath;
            this.sourcePath = sourceFilePath;
            this.poi = poi;
            // A missing size falls back to 594 by 339. The caller's Poi object itself is changed,
            // so the caller sees the defaults too.
            if (this.poi.width <= 0) {
                this.poi.width = 594;
            }
            if (this.poi.height <= 0) {
                this.poi.height = 339;
            }
            // If the picker cannot be opened, for example when no app handles the intent, only a
            // toast is shown.
            try {
                activity.startActivityForResult(createPickIntent(), 503);
            } catch (Exception e) {
                showToast(R.string.cant_open_DCIM);
            }
        }
    }

    /**
     * 裁剪已存在的图片
     *
     * @param outputPath 输出图片路径
     * @param tempPath   临时文件路径
     */
    public void startCropExisting(Activity activity, String sourceFilePath, Poi_data.Poi poi, String outputPath, String tempPath) {
        if (activity != null && !StringUtils.isEmpty(outputPath) && !StringUtils.isEmpty(tempPath)) {
            this.activity = activity;
            this.outputPath = outputPath;
            this.tempPath = tempPath;

            File file = new File(this.outputPath);
            // The crop only starts when outputPath names an existing, non-empty file; otherwise
            // the call does nothing and shows no message.
            if (file.exists() && file.length() > 0) {
                tempFile = new File(tempPath);
                if (poi.width <= 0) {
                    poi.width = 594;
                }
                if (poi.height <= 0) {
                    poi.height = 339;
                }
                // This path does not store sourcePath or poi in the fields; only activity,
                // outputPath, tempPath and tempFile are updated.
                TouchClipImgActivity.startForResult(this.activity, sourceFilePath, poi, this.outputPath, tempPath, 502);
            }
        }
    }

    /**
     * 创建选择图片的Intent，并记录临时文件
     */
    private Intent createPickIntent() {
        // tempFile is set as the intent is built, so the null checks in onActivityResult pass for
        // this pick.
        tempFile = new File(tempPath);
        Intent intent;
        if (SdkVersionUtils.isAtLeastKitKat()) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        return intent;
    }

    /**
     * Decodes at full size first; on OutOfMemoryError it decodes again with inSampleSize 4, which
     * quarters each side, so a 4000 by 3000 picture becomes 1000 by 750, a sixteenth of the
     * pixels. It returns null, after a toast, when the file cannot be opened or the smaller decode
     * also runs out of memory.
     */
    private Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        ContentResolver cr = activity.getContentResolver();
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inPurgeable = true; // 设置位图可以被释放
            opts.inInputShareable = true; // 设置缓存位图器是可共享/复制的
            is = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // 内存不足时，降低采样率重新解码
            try {
                // The first decode has already read part of the stream, so it is closed and the
                // Uri is opened again before the retry.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    is = cr.openInputStream(uri);
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inPurgeable = true; // 设置位图可以被释放
                opts.inInputShareable = true; // 设置缓存位图器是可共享/复制的
                opts.inSampleSize = 4;
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                bitmap = null;
            } catch (OutOfMemoryError e1) {
                bitmap = null;
            }
        } finally {
            // Closes whichever stream is open at this point, the first one or the reopened one.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap == null) {
            showToast(R.string.get_pic_failed);
        }
        return bitmap;
    }

    /**
     * Does nothing before an activity has been set by one of the start methods.
     */
    private void showToast(int resId) {
        if (activity == null) {
            return;
        }

        Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 创建图片的文件名
     */
    private String createImageFileName() {
        Date now = new Date(System.currentTimeMillis());
        // The name is "IMG_" followed by the date and the time to the second, plus ".jpg", so two
        // picks in the same second get the same name and the later one overwrites the earlier.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(now) + ".jpg";
    }

    /**
     * 供调用此本类的Activity调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored without any message.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 501)
            {
                if (tempFile == null) {
                    showToast(R.string.start_crop_failed);
                } else {
                    // For request 501 the crop reads sourcePath and uses tempPath as both its
                    // output and its temp path.
                    TouchClipImgActivity.startForResult(activity, sourcePath, poi, tempPath, tempPath, 502);
                }
            } else if (requestCode == 503) // is from selected system photo
            {
                if (tempFile == null) {
                    showToast(R.string.start_crop_failed);
                } else if (data != null) {
                    // Both SDK branches run the same steps: decode the picked Uri, save it as JPEG
                    // at quality 100 to outputPath, then start the crop.
                    if (SdkVersionUtils.isAtLeastKitKat())
                    {
                        try {

                            Bitmap bitmap = decodeBitmap(data.getData());
                            if (StringUtils.isEmpty(outputPath)) {
                                // Once generated, outputPath stays in the field, so later picks on
                                // this instance write to the same file.
                                outputPath = StoragePathManager.getInstance().getImageDir() + createImageFileName();
                            }

                            File outfile = new File(outputPath);
                            // The file is opened only for a decoded image, so a failed pick leaves
                            // an earlier image at outputPath as it was.
                            if (bitmap != null) {
                                FileOutputStream out = new FileOutputStream(outfile);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                                // The bitmap was only needed to produce the file, so it is
                                // released straight away.
                                bitmap.recycle();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.start_crop_failed);
                        }

                        // The crop is started even when decoding or writing failed; the failure
                        // only produced a toast.
                        TouchClipImgActivity.startForResult(activity, sourcePath, poi, outputPath, tempPath, 502);
                    } else {
                        try {
                            Bitmap bitmap = decodeBitmap(data.getData());

                            if (StringUtils.isEmpty(outputPath)) {
                                outputPath = StoragePathManager.getInstance().getImageDir() + createImageFileName();
                            }

                            File outfile = new File(outputPath);
                            // The file is opened only for a decoded image, so a failed pick leaves
                            // an earlier image at outputPath as it was.
                            if (bitmap != null) {
                                FileOutputStream out = new FileOutputStream(outfile);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                                bitmap.recycle();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.start_crop_failed);
                        }

                        TouchClipImgActivity.startForResult(activity, sourcePath, poi, outputPath, tempPath, 502);
                    }
                }
            } else if (requestCode == 502) {
                if (tempFile == null) {
                    showToast(R.string.start_crop_failed);
                } else {
                    // The crop result is read from tempFile. If decoding fails, decodeBitmap has
                    // already shown a toast and the listener is not called.
                    Bitmap bitmap = decodeBitmap(Uri.fromFile(tempFile));
                    if (bitmap != null && listener != null) {
                        listener.onImageCropped(bitmap, outputPath, tempPath);
                    }
                }
            }
        }
    }
}
