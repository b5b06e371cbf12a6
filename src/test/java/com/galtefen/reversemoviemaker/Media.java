package com.galtefen.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: clips made and read with the ffmpeg programs, the host's player, waiting on
 * background work, and the texts a screen shows.
 */
public final class Media {

    /**
     * A 10 fps clip, black for its first half and white for the second, with a key frame every
     * 5 frames (every 0.5 s) and, when asked, a sine audio track.
     */
    public static File clip(File file, int seconds, boolean audio) throws Exception {
        file.getParentFile().mkdirs();
        String half = "s=64x48:r=10:d=" + seconds / 2.0;
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "color=black:" + half, "-f", "lavfi", "-i", "color=white:" + half,
                "-f", "lavfi", "-i", "sine=d=" + seconds,
                "-filter_complex", "[0][1]concat=n=2:v=1:a=0[v]", "-map", "[v]",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-g", "5"));
        command.addAll(audio ? Arrays.asList("-map", "2", "-c:a", "aac") : Arrays.asList("-an"));
        command.add(file.getPath());
        run(command.toArray(new String[0]));
        return file;
    }

    public static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(String.join(" ", command), 0, process.waitFor());
        return out.toByteArray();
    }

    /**
     * What ffprobe reports of the file for the given options, e.g. the stream types.
     */
    public static String probe(File file, String... options) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
        command.addAll(Arrays.asList(options));
        command.add(file.getPath());
        return new String(run(command.toArray(new String[0]))).trim();
    }

    public static String streamTypes(File file) throws Exception {
        return probe(file, "-show_entries", "stream=codec_type");
    }

    /**
     * The mean grey level, 0 to 255, of the file's first frame.
     */
    public static int firstFrameBrightness(File file) throws Exception {
        byte[] pixels = run("ffmpeg", "-v", "error", "-i", file.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-");
        long sum = 0;
        for (byte pixel : pixels) {
            sum += pixel & 0xff;
        }
        return (int) (sum / pixels.length);
    }

    /**
     * Prepares a host player for the video view's source with the given length and hands it to
     * the view's prepared listener, as the platform does once the view has opened its source.
     */
    public static void openPlayer(VideoView view, int durationMs) throws Exception {
        ShadowVideoView shadow = shadowOf(view);
        shadow.setDuration(durationMs);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadow.getVideoURIString());
        player.prepare();
        shadow.getOnPreparedListener().onPrepared(player);
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * The texts of the visible text views under the root, in layout order.
     */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
