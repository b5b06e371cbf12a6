/*
 * Drives MainActivity under Robolectric on generated clips and checks the results in the output
 * folder, toasts, dialogs, started and stopped services and notifications. open writes the clip
 * into the .temp folder, sets App.selectedVideo, optionally makes the shadow retriever report
 * audio, and prepares the player. render presses done, waits for the Success toast and expects
 * exactly one Reverse_ file with digits. Tests that start a render wait for that toast even after
 * the activity closes.
 */
package com.galtefen.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.BackgroundService;
import com.galtefen.reversemoviemaker.activity.MainActivity;
import com.galtefen.reversemoviemaker.circleprogress.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must match the folder App.outputFolder names after the app.
     */
    private final File outputFolder = new File(Environment.getExternalStorageDirectory(), "Reverse Video");

    /**
     * Opens the reverse screen on a 2 s clip, black then white, that the retriever reports with or
     * without audio.
     */
    private MainActivity open(boolean audio, boolean reportedAudio) throws Exception {
        // The clip sits where App.clearTempFiles deletes files, so the cleanup tests can see it
        // go.
        File clip = Media.clip(new File(outputFolder, ".temp/.temp.mp4"), 2, audio);
        App.getInstance().selectedVideo = Uri.fromFile(clip);
        if (reportedAudio) {
            // Without this entry the retriever reports no audio, whatever the file holds.
            ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2000 is the clip's length in milliseconds.
        Media.openPlayer(activity.videoView, 2000);
        return activity;
    }

    private File render(MainActivity activity) throws Exception {
        activity.doneButton.performClick();
        Media.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Only names like Reverse_ plus digits count, so the .temp folder and its clip are
        // ignored.
        File[] outputs = outputFolder.listFiles((dir, name) -> name.matches("Reverse_\\d+\\.mp4"));
        assertEquals(1, outputs.length);
        return outputs[0];
    }

    @Test
    public void doneReversesTheClipWithItsAudio() throws Exception {
        MainActivity activity = open(true, true);
        List<Integer> seen = new ArrayList<>();
        // Swapped in before done is pressed so the render's progress updates land in this subclass
        // and are recorded.
        activity.progressBar = new CircularProgressBar(activity, null) {
            @Override
            public void setProgress(int value) {
                seen.add(value);
                super.setProgress(value);
            }
        };

        activity.doneButton.performClick();
        // The dialog is already showing right after the click, before the render ends.
        assertTrue(activity.progressDialog.isShowing());
        File output = render(activity);

        assertTrue(seen.stream().anyMatch(value -> value > 0));
        // The clip runs black to white, so a bright first frame shows the order was reversed.
        assertTrue(Media.firstFrameBrightness(output) > 200);
        assertEquals("video\naudio", Media.streamTypes(output));
        assertFalse(activity.progressDialog.isShowing());
        // After success the dialog is closed and the rendering flag is cleared.
        assertFalse(activity.isRendering);
    }

    @Test
    public void removeAudioOptionDropsTheAudio() throws Exception {
        MainActivity activity = open(true, true);
        // Selecting radioUnmute makes the render drop the audio track.
        activity.findViewById(R.id.radioUnmute).performClick();
        File first = render(activity);
        assertEquals("video", Media.streamTypes(first));

        // The option stays selected, so the next render drops the audio too.
        first.delete();
        // Deleting the first output and resetting toasts lets render wait for a fresh Success and
        // find only one file.
        ShadowToast.reset();
        assertEquals("video", Media.streamTypes(render(activity)));
    }

    @Test
    public void clipThatReportsNoAudioIsRenderedWithoutAudio() throws Exception {
        // The file has audio but the retriever does not report it, so the output has video alone:
        // the choice follows the metadata, not the file.
        assertEquals("video", Media.streamTypes(render(open(true, false))));
    }

    @Test
    public void doneWithoutVideoAsksForOne() {
        App.getInstance().selectedVideo = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.doneButton.performClick();
        // Runs the pending main-looper work so the message is on screen before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Media.visibleTexts(activity.getWindow().getDecorView()).contains("Please upload a video"));
        assertFalse(activity.progressDialog.isShowing());
        // No output folder was created, so the render never started.
        assertFalse(outputFolder.exists());
    }

    @Test
    public void backWhileIdleCleansUpAndCloses() throws Exception {
        File temp = Media.clip(new File(outputFolder, ".temp/.temp.mp4"), 2, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pressed while no render runs, so the activity cleans up and finishes without asking.
        activity.onBackPressed();

        assertFalse(temp.exists());
        // The shadow application records the stop request for BackgroundService.
        assertEquals(BackgroundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileRenderingAsksBeforeClosing() throws Exception {
        MainActivity activity = open(false, false);
        activity.doneButton.performClick();
        // Pressed during a render, so a confirm dialog opens instead of finishing.
        activity.onBackPressed();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Confirming finishes the activity, but the render keeps going and still ends with
        // Success.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Media.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void abortYesCleansUpAndCloses() throws Exception {
        MainActivity activity = open(false, false);
        activity.doneButton.performClick();
        // ffmpeg has opened the clip once it has made the output file.
        Media.waitUntil(() -> new File(activity.outputPath).exists());
        // Abort asks first, and its positive button cleans up and closes.
        activity.abortButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(BackgroundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The .temp folder is still there but empty.
        assertEquals(0, new File(outputFolder, ".temp").listFiles().length);
        Media.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serviceShowsTheRenderNotificationWhileItRuns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the service during setup; that intent is replayed into a service the
        // test controls.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, started);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // startCommand posts the notification MainActivity built.
        service.create().startCommand(0, 1);
        assertEquals("Rendering Video", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        service.destroy();
        // Destroying the service cancels its notification, leaving none.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void progressBarEndsAtTheAngleAndDrawsTruncatedPercent() {
        CircularProgressBar bar = Robolectric.buildActivity(MainActivity.class).setup().get().progressBar;
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + " " + paint.getStyle());
            }
        };

        bar.setProgress(50);
        // setProgress animates, so a second of looper time lets it settle; the field is in
        // degrees, and 50 percent of 360 is 180.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(180f, bar.progress, 0.001f);
        // 359.9 degrees is 99.97 percent, drawn truncated as a single "99%" text in FILL style.
        bar.progress = 359.9f;
        bar.onDraw(canvas);
        assertEquals("[99% FILL]", drawn.toString());
    }
}
