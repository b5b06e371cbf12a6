package com.galtefen.reversemoviemaker;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.BackgroundService;
import com.galtefen.reversemoviemaker.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Application class named in the manifest. It holds the state that the screens hand to each other:
 * the video to preview and reverse, and the render notification.
 */
public class App extends Application {
    public static App instance;

    public MainActivity mainActivity;
    /**
     * The video that the reverse screen previews and reverses.
     */
    public Uri selectedVideo;
    /**
     * The video that the trimmer previews.
     */
    public Uri videoUri;
    public String fileNamePrefix = "Reverse";
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The folder named after the app at the external storage root, where the renders are saved.
     */
    private File outputFolder() {
        return new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
    }

    /**
     * Deletes the files in the trimmer's work folder, .temp inside the output folder.
     */
    public void clearTempFiles() throws IOException {
        File[] files = new File(outputFolder(), ".temp").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                throw new IOException("Could not delete " + file);
            }
        }
    }

    public void cleanUp() throws IOException {
        stopService(new Intent(this, BackgroundService.class));
        clearTempFiles();
    }

    /**
     * The absolute paths of the saved .mp4 files in the output folder, newest first. The .temp
     * folder is not listed, and a missing output folder gives an empty list.
     */
    public static ArrayList<String> getCreations(App app) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = app.outputFolder().listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, Collections.reverseOrder(new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        }));
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".mp4")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
