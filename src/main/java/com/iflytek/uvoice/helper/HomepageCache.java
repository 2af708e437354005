/*
 * Stores homepage results as serialized files under the "homepage" folder of the app's cache dir,
 * one file per kind and prog, and reads them back on a later run. init must run first, because
 * every save and get resolves its name against the folder it sets. Each save and get pair builds
 * the same file name and hands it to write or read, which share one class lock. runAsync gives
 * callers a single background thread, so work queued there runs one task at a time, in the order
 * it was given. Each get casts read's result back to the type its save took.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.uvoice.http.result.Banners_qryResult;
import com.iflytek.uvoice.http.result.CategoryQryByProgResult;
import com.iflytek.uvoice.http.result.LocationQryResult;
import com.iflytek.uvoice.http.result.SpeakersQryByProgResult;
import com.iflytek.uvoice.http.result.VideoTemplateListResult;
import com.iflytek.uvoice.http.result.WorksQryByProgResult;
import com.iflytek.uvoice.http.result.config.AppBaseConfigResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Homepage answers kept as files in the app's cache dir, so they are shown again after a restart.
 * Each answer is stored under its kind and the prog it belongs to.
 */
public class HomepageCache {
    /**
     * One thread, so tasks passed to runAsync never overlap and run in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Null until init runs; every file name is resolved against it.
     */
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getCacheDir(), "homepage");
        // Creates the folder when it is missing; an existing folder and its files are kept.
        dir.mkdirs();
    }

    /**
     * Runs the task on the cache's one background thread.
     */
    public static void runAsync(Runnable task) {
        executor.execute(task);
    }

    public static void save(LocationQryResult result) {
        // Kinds without a prog share one fixed name, so each save replaces the previous one.
        write("locations", result);
    }

    public static LocationQryResult getLocations() {
        return (LocationQryResult) read("locations");
    }

    public static void save(AppBaseConfigResult result) {
        write("app_base_config", result);
    }

    public static AppBaseConfigResult getAppBaseConfig() {
        return (AppBaseConfigResult) read("app_base_config");
    }

    public static void saveWorks(WorksQryByProgResult result, String progId) {
        // The prog id is part of the name, so progs are kept apart: saveWorks(r, "7") writes
        // "works_7", and getWorks("7") reads that same file.
        write("works_" + progId, result);
    }

    public static WorksQryByProgResult getWorks(String progId) {
        return (WorksQryByProgResult) read("works_" + progId);
    }

    public static void saveCategories(CategoryQryByProgResult result, String progId) {
        write("categories_" + progId, result);
    }

    public static CategoryQryByProgResult getCategories(String progId) {
        return (CategoryQryByProgResult) read("categories_" + progId);
    }

    public static void saveSpeakers(SpeakersQryByProgResult result, String progId) {
        write("speakers_" + progId, result);
    }

    public static SpeakersQryByProgResult getSpeakers(String progId) {
        return (SpeakersQryByProgResult) read("speakers_" + progId);
    }

    public static void saveVideoTemplates(VideoTemplateListResult result, String progId) {
        write("video_templates_" + progId, result);
    }

    public static VideoTemplateListResult getVideoTemplates(String progId) {
        return (VideoTemplateListResult) read("video_templates_" + progId);
    }

    public static void saveBanners(Banners_qryResult result, int progId) {
        // The int id is joined into the name the same way, so prog 3 gives "banners_3".
        write("banners_" + progId, result);
    }

    public static Banners_qryResult getBanners(int progId) {
        return (Banners_qryResult) read("banners_" + progId);
    }

    /**
     * Holds the same class lock as read, so within this class a read never runs while a file is
     * being written. Each write replaces the whole file. A failure is only printed, and a file
     * left half written makes read return null.
     */
    private static synchronized void write(String name, Serializable value) {
        // Callers pass result objects here as Serializable, so each saved result type must be
        // serializable for this call to compile.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing was saved under name, or the file can't be read back.
     */
    private static synchronized Object read(String name) {
        File file = new File(dir, name);
        // A missing file is the usual miss, so it returns null before any stream is opened.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // A corrupt or unreadable file counts as a miss, so callers only ever need to handle
            // null.
            return null;
        }
    }
}
