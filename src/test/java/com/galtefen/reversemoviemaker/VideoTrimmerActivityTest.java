/*
 * Tests the trimming screen end to end: open makes a real six-second clip with ffmpeg, registers
 * its duration and a frame with the shadow metadata retriever, starts the activity with the clip's
 * path, and then fires the video view's prepared callback so the screen sets up its range. Range
 * changes are made with synthetic touch sequences on the seek bar, and results are read from the
 * time label, dialogs, toasts and the temp file the cut is written to. The cut finishes
 * asynchronously, so the test idles the main looper until the activity finishes. SkipPage.items is
 * static, so the @After hook empties it to keep entries out of later tests.
 */
package com.galtefen.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galtefen.reversemoviemaker.Ad.SkipPage;
import com.galtefen.reversemoviemaker.videotrimmer.VideoTrimmerActivity;
import com.galtefen.reversemoviemaker.videotrimmer.customVideoViews.CustomRangeSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {
    /**
     * The fixed path the trimmer writes its cut to and returns in INTENT_VIDEO_FILE; tests check
     * whether it exists and how long it is.
     */
    private final File temp = new File(Environment.getExternalStorageDirectory(), "Reverse Video/.temp/.temp.mp4");

    @After
    public void clearPromotions() {
        SkipPage.items.clear();
    }

    /**
     * Opens the trimmer on a 6 s clip as the start screen does, and lets its player prepare.
     */
    private VideoTrimmerActivity open() throws Exception {
        // A real file is needed because ffmpeg cuts from it, while the retriever shadow knows
        // nothing of real files, so the duration and a frame at time 0 are registered by hand.
        File clip = Media.clip(new File(Environment.getExternalStorageDirectory(), "clip.mp4"), 6, true);
        // Leaves the picked URI on the application object before starting the trimmer, as the
        // start screen does.
        App.getInstance().videoUri = Uri.fromFile(clip);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent().putExtra("EXTRA_PATH", clip.getPath());
        VideoTrimmerActivity activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the prepared callback does the activity know the 6000 ms length that its
        // labels and range are built from.
        Media.openPlayer(activity.videoView, 6000);
        return activity;
    }

    /**
     * Drags a thumb of the range bar from one place to another, in fractions of its width.
     */
    private static void drag(CustomRangeSeekBar bar, float from, float to) {
        // All three events share one time stamp; x is the fraction times the bar's width, y the
        // middle of its height, so a drag presses at from, moves to to and lifts there.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] places = {from, to, to};
        for (int i = 0; i < actions.length; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], bar.getWidth() * places[i], bar.getHeight() / 2f, 0));
        }
    }

    @Test
    public void preparedClipIsSelectedWholeAndTheTimelineShowsFrames() throws Exception {
        VideoTrimmerActivity activity = open();
        // The whole clip is selected at first, 0 to 6 s.
        assertEquals("00:00 - 00:06", activity.timeText.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_text).getVisibility());

        // The timeline draws frames with drawBitmap, so counting calls on a canvas that draws
        // nothing shows frames have arrived; waitUntil repeats the draw until they do.
        AtomicInteger frames = new AtomicInteger();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                frames.incrementAndGet();
            }
        };
        Media.waitUntil(() -> {
            activity.timeLineView.draw(canvas);
            return frames.get() > 0;
        });
    }

    @Test
    public void draggedSelectionIsCutAndReturned() throws Exception {
        VideoTrimmerActivity activity = open();
        // The left thumb at 0.2 of 6 s is 1.2 s, shown as 00:01; the right thumb at 0.7 is 4.2 s,
        // shown as 00:04.
        drag(activity.rangeSeekBar, 0f, 0.2f);
        drag(activity.rangeSeekBar, 1f, 0.7f);
        assertEquals("00:01 - 00:04", activity.timeText.getText().toString());

        activity.uploadButton.performClick();
        // A dialog is up while the cut runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Media.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(temp.getPath(), shadowOf(activity).getResultIntent().getStringExtra("INTENT_VIDEO_FILE"));
        // ffprobe's duration of the cut must match the 4.2 - 1.2 = 3.0 s selection to within 0.15
        // s.
        assertEquals(3.0, Double.parseDouble(Media.probe(temp, "-show_entries", "format=duration")), 0.15);
    }

    @Test
    public void thumbsStayWithinTheBarAndDoNotCross() throws Exception {
        VideoTrimmerActivity activity = open();
        // The right thumb at half of 6 s gives 3 s.
        drag(activity.rangeSeekBar, 1f, 0.5f);
        assertEquals("00:00 - 00:03", activity.timeText.getText().toString());
        // The left thumb dragged past the right one stops at it, so both read 3 s.
        drag(activity.rangeSeekBar, 0f, 1.5f);
        assertEquals("00:03 - 00:03", activity.timeText.getText().toString());
        // The right thumb dragged beyond the bar stops at its end, 6 s.
        drag(activity.rangeSeekBar, 1f, 1.5f);
        assertEquals("00:03 - 00:06", activity.timeText.getText().toString());
        // The left thumb dragged before the bar stops at 0 s.
        drag(activity.rangeSeekBar, 0f, -0.5f);
        assertEquals("00:00 - 00:06", activity.timeText.getText().toString());
    }

    @Test
    public void selectionUnderThreeSecondsIsRefused() throws Exception {
        VideoTrimmerActivity activity = open();
        // The right thumb at 0.3 of 6 s leaves a 1.8 s selection, under the 3 s minimum, so the
        // upload is refused with a toast, no dialog and no temp file.
        drag(activity.rangeSeekBar, 1f, 0.3f);
        activity.uploadButton.performClick();

        assertEquals(activity.getString(R.string.video_length_validation), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(temp.exists());

        // A clip under one second has a length of 0 whole seconds.
        Media.openPlayer(activity.videoView, 800);
        assertEquals("00:00 - 00:00", activity.timeText.getText().toString());
    }

    @Test
    public void backClearsTempFilesAndAsksBeforeLeaving() throws Exception {
        VideoTrimmerActivity activity = open();
        // Writing a short clip to the temp path gives back something to delete.
        Media.clip(temp, 2, false);

        activity.onBackPressed();
        assertFalse(temp.exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no promotions listed, the dialog's promotion area is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dAdLayout).getVisibility());
        // "No" only dismisses the dialog and keeps the screen open.
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // One promotion entry without an icon URL; its title, description and button text then
        // appear between the question and the buttons.
        SkipPage.items.add(new SkipPage.Item("Slow Motion", "Slow your videos down", "Install", null, "com.example.slowmo"));
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("[Do you want to leave the trimmer?, Slow Motion, Slow your videos down, Install, No, Yes]",
                Media.visibleTexts(dialog.getWindow().getDecorView()).toString());
        // "Yes" closes the screen.
        dialog.findViewById(R.id.txt_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
