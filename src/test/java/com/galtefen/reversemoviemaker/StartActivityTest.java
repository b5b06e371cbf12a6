/*
 * Drives the start screen through its pick, trim and reverse flow with Robolectric's
 * ShadowActivity: clicks record the intents they start instead of launching them, and
 * receiveResult feeds a made-up result for a recorded request back into the activity's
 * onActivityResult. The first test follows a file URI from the picker to the trimmer, then the
 * trimmer's output to the main screen, checking what is left on the App singleton along the way.
 * The second registers a fake "media" content provider so a content URI can be turned into a file
 * path from its DATA column, and checks that a cancelled pick starts nothing.
 */
package com.galtefen.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galtefen.reversemoviemaker.activity.MainActivity;
import com.galtefen.reversemoviemaker.activity.MycreationActivity;
import com.galtefen.reversemoviemaker.activity.StartActivity;
import com.galtefen.reversemoviemaker.videotrimmer.VideoTrimmerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void pickedVideoGoesThroughTrimmerToReverseScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);

        start.findViewById(R.id.btnReverse).performClick();
        // getNextStartedActivityForResult removes the oldest recorded request, so each call here
        // consumes one step of the flow.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());

        // A file URI, whose path reaches the trimmer unchanged as EXTRA_PATH.
        Uri picked = Uri.parse("file:///sdcard/clip.mp4");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult trim = shadow.getNextStartedActivityForResult();
        assertEquals(VideoTrimmerActivity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals("/sdcard/clip.mp4", trim.intent.getStringExtra("EXTRA_PATH"));
        // The picked URI is also kept on the application object, which outlives this activity.
        assertEquals(picked, App.getInstance().videoUri);

        // The trimmer answers with a plain path in INTENT_VIDEO_FILE; the start screen turns it
        // into a file URI and opens the main screen.
        shadow.receiveResult(trim.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_VIDEO_FILE", "/sdcard/.temp.mp4"));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/.temp.mp4"), App.getInstance().selectedVideo);

        start.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MycreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedContentUriGivesTheTrimmerItsMediaStorePath() {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Whatever URI, projection or selection is asked, one row holding the DATA path
                // comes back; the other overrides only fill ContentProvider's abstract methods.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
                cursor.addRow(new Object[]{"/sdcard/DCIM/clip.mp4"});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);

        start.findViewById(R.id.btnReverse).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A cancelled pick with no data must not start the trimmer, so the queue of requests stays
        // empty.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // The fake provider ignores the id at the end of the URI, so the path can only come from
        // its DATA row.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals("/sdcard/DCIM/clip.mp4", shadow.getNextStartedActivityForResult().intent.getStringExtra("EXTRA_PATH"));
    }
}
