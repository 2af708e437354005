/*
 * A lazily created singleton that finds the image folder through the application object rather
 * than a caller's context. Because of that it can be called from anywhere once the application
 * exists.
 */
package com.iflytek.common.storage;

import android.content.Context;

import com.iflytek.uvoice.UVoiceApplication;

import java.io.File;

/**
 * Gives the folders where the app keeps its files.
 */
public class StoragePathManager {
    private static StoragePathManager instance;

    /**
     * Synchronized so that two threads racing on first use still share one instance.
     */
    public static synchronized StoragePathManager getInstance() {
        if (instance == null) {
            instance = new StoragePathManager();
        }
        return instance;
    }

    /**
     * Returns the image folder under the app's external files folder (its internal files folder
     * when external storage is not available), created if missing, ending with a separator.
     */
    public String getImageDir() {
        Context context = UVoiceApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "image");
        // Called on every lookup; it does nothing when the folder already exists.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
