/*
 * Checks the saved-videos screen under Robolectric: each test writes empty files into the "Reverse
 * Video" folder of the emulated external storage, builds the activity, then acts on list rows and
 * checks the views, dialogs, toasts and intents that follow. Both open and tap idle the main
 * looper after acting, so assertions also see work the activity posts rather than only what runs
 * synchronously. The @Before hook has to run before any activity builds a content URI, or lookups
 * would use roots read for an earlier test's storage folder.
 */
package com.galtefen.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galtefen.reversemoviemaker.activity.MycreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MycreationActivityTest {
    /**
     * Resolved when JUnit makes the test instance, once per test method, so it follows that test's
     * own storage directory.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Reverse Video");

    /**
     * FileProvider keeps the roots it has read in a static cache, while each test has its own
     * external storage folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider, reached by reflection; clearing its
        // map makes the next lookup read the provider paths again against this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Creates an empty file, making intermediate folders such as ".temp", and sets its
     * modification time so the test decides the listing order; the screen is checked only through
     * names and intents.
     */
    private File save(String name, long modified) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the extra idle runs
     * whatever it posted to the main looper during startup before the caller inspects the list.
     */
    private MycreationActivity open() {
        MycreationActivity activity = Robolectric.buildActivity(MycreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The view holder is looked up by adapter position, so the row must already be laid out; the
     * idle after the click lets dialogs and intents it starts exist before any assertion.
     */
    private static void tap(MycreationActivity activity, int position, int control) {
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedVideosNewestFirst() throws IOException {
        save("Reverse_1.mp4", 1_000_000L);
        save("Reverse_2.mp4", 2_000_000L);
        // A file in the hidden subfolder and a non-video file are both newer than the videos, yet
        // neither may appear in the list.
        save(".temp/.temp.mp4", 3_000_000L);
        save("notes.txt", 3_000_000L);

        // Each row contributes its name and then its three button labels, read depth first in
        // layout order, newest row first.
        assertEquals("[Reverse_2.mp4, Open, Delete, Share, Reverse_1.mp4, Open, Delete, Share]",
                Media.visibleTexts(open().recyclerView).toString());
    }

    @Test
    public void openViewsTheVideo() throws IOException {
        File video = save("Reverse_1.mp4", 1_000_000L);
        MycreationActivity activity = open();
        tap(activity, 0, R.id.btn_open);

        // Open must hand the video to another app as a content URI of the app's provider with a
        // read grant, not as a file path.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.galtefen.reversemoviemaker.provider", view.getData().getAuthority());
        assertEquals(video.getName(), view.getData().getLastPathSegment());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/*", view.getType());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() throws IOException {
        File newer = save("Reverse_2.mp4", 2_000_000L);
        File older = save("Reverse_1.mp4", 1_000_000L);
        MycreationActivity activity = open();

        // Position 1 is the older file because rows are sorted newest first; cancelling must leave
        // both the file and its row.
        tap(activity, 1, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(older.exists());
        assertEquals(2, activity.adapter.getItemCount());

        tap(activity, 1, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        // Idling after OK applies any posted adapter update before the visible texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals("[Reverse_2.mp4, Open, Delete, Share]", Media.visibleTexts(activity.recyclerView).toString());
        // No toast is shown while at least one row remains.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Deleting the last remaining row closes the dialog and shows the empty-list toast.
        tap(activity, 0, R.id.btn_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(newer.exists());
        assertFalse(dialog.isShowing());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheVideoThroughTheFileProvider() throws IOException {
        save("Reverse_1.mp4", 1_000_000L);
        MycreationActivity activity = open();
        tap(activity, 0, R.id.btn_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its stream must also be a content
        // URI of the provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.galtefen.reversemoviemaker.provider", stream.getAuthority());
        assertEquals("Reverse_1.mp4", stream.getLastPathSegment());
    }

    @Test
    public void withoutSavedVideosShowsNoData() {
        MycreationActivity activity = open();
        // With an empty folder the no-data layout is shown and the list is INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.recyclerView.getVisibility());
    }

    @Test
    public void backArrowClosesTheScreen() {
        MycreationActivity activity = open();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
