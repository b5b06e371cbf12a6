package com;

import android.content.Context;

/**
 * Reports of an ffmpeg run, as FFmpegCmd gives them.
 */
public interface FFmpegCallback {
    /**
     * Progress in percent, 0 to 100.
     */
    void onProgress(int progress);

    void onStarted(Context context);

    void onSuccess();
}
