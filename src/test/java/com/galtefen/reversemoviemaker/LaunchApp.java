package com.galtefen.reversemoviemaker;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: the test command does not run it. It starts the app's
 * launcher activity under Robolectric as the launcher would and prints the text of each visible
 * view on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws ClassNotFoundException {
        App app = App.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + activity.getTitle() + " (" + launcher.getSimpleName() + ") ==");
        for (String text : Media.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
