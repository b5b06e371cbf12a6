package Jni;

import android.content.Context;

import com.FFmpegCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the FFmpeg library (its native code is not served here): it runs the command with
 * the ffmpeg program of the machine, command[0] being "ffmpeg", on a background thread.
 */
public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final int durationSeconds;
    private final Context context;

    public FFmpegCmd(int durationSeconds, Context context) {
        this.durationSeconds = durationSeconds;
        this.context = context;
    }

    /**
     * Calls onStarted first, onProgress for each "time=" progress line of ffmpeg when the duration
     * is known, and onSuccess when ffmpeg exits with 0.
     */
    public void exec(final String[] command, final FFmpegCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStarted(context);
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    // ffmpeg ends its progress lines with a carriage return.
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        if (c == '\r' || c == '\n') {
                            reportProgress(line, callback);
                            line.setLength(0);
                        } else {
                            line.append((char) c);
                        }
                    }
                    reportProgress(line, callback);
                    if (process.waitFor() == 0) {
                        callback.onSuccess();
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "FFmpegCmd").start();
    }

    private void reportProgress(CharSequence line, FFmpegCallback callback) {
        Matcher time = TIME.matcher(line);
        if (durationSeconds > 0 && time.find()) {
            double seconds = Integer.parseInt(time.group(1)) * 3600
                    + Integer.parseInt(time.group(2)) * 60
                    + Double.parseDouble(time.group(3));
            callback.onProgress((int) Math.min(100, seconds * 100 / durationSeconds));
        }
    }
}
