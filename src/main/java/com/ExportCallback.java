package com;

import android.net.Uri;

/**
 * Reports of a cut: onStarted before it begins, onFinished with the written file.
 */
public interface ExportCallback {
    void onStarted();

    void onFinished(Uri file);
}
