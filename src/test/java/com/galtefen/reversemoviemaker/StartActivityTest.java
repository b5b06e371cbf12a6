package com.galtefen.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galtefen.reversemoviemaker.activity.MainActivity;
import com.galtefen.reversemoviemaker.activity.MycreationActivity;
import com.galtefen.reversemoviemaker.activity.StartActivity;
import com.galtefen.reversemoviemaker.videotrimmer.VideoTrimmerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void pickedVideoGoesThroughTrimmerToReverseScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);

        start.findViewById(R.id.btnReverse).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        Uri picked = Uri.parse("file:///sdcard/clip.mp4");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult trim = shadow.getNextStartedActivityForResult();
        assertEquals(VideoTrimmerActivity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals("/sdcard/clip.mp4", trim.intent.getStringExtra("EXTRA_PATH"));
        assertEquals(picked, App.getInstance().videoUri);

        shadow.receiveResult(trim.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_VIDEO_FILE", "/sdcard/.temp.mp4"));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/.temp.mp4"), App.getInstance().selectedVideo);

        start.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MycreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
