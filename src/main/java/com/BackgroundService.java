package com;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galtefen.reversemoviemaker.App;

/**
 * Started by MainActivity: while it runs it shows the render notification that
 * MainActivity.initNotification built, and it removes that notification when it stops.
 */
public class BackgroundService extends Service {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App app = App.getInstance();
        app.notificationManager.notify(NOTIFICATION_ID, app.notificationBuilder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        App.getInstance().notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
