/*
 * Checks VideoCutter.cut on clips made by the Media helper. One cut must snap back to a key frame
 * and report the written file; a missing source must throw.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.galtefen.reversemoviemaker.Media;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoCutterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cutStartsOnTheKeyFrameAtOrBeforeTheStart() throws Exception {
        // A six-second clip with audio.
        File clip = Media.clip(folder.newFile("clip.mp4"), 6, true);
        File cut = new File(folder.getRoot(), "cut.mp4");
        Uri[] finished = new Uri[1];

        // Key frames fall every 0.5 s, so a cut from 1.2 s starts on the one at 1.0 s.
        VideoCutter.cut(clip, cut.getPath(), 1200, 4000, new ExportCallback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(Uri file) {
                finished[0] = file;
            }
        });

        // The callback receives the destination as a file: Uri.
        assertEquals(Uri.fromFile(cut), finished[0]);
        // The decoded frame count shows the cut began at 1.0 s rather than 1.2 s.
        assertEquals("30", Media.probe(cut, "-count_frames", "-select_streams", "v", "-show_entries", "stream=nb_read_frames"));
        // Both tracks are cropped and kept.
        assertEquals("video\naudio", Media.streamTypes(cut));
    }

    @Test
    public void missingSourceThrows() {
        // A null callback works here because reading the missing file fails before the callback is
        // reached.
        assertThrows(IOException.class, () -> VideoCutter.cut(new File(folder.getRoot(), "missing.mp4"),
                new File(folder.getRoot(), "cut.mp4").getPath(), 0, 1000, null));
    }
}
