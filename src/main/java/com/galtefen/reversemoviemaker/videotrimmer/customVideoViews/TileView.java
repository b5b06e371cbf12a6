/*
 * Fills a timeline strip with frames from a video. setVideo works out how many tiles fit, grabs
 * evenly spaced frames on a worker thread, and posts the finished array back to the UI thread.
 * onDraw then scales each frame into its slice of the width. The frames field is only replaced
 * from that posted runnable, so onDraw never sees an array still being filled.
 */
package com.galtefen.reversemoviemaker.videotrimmer.customVideoViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

/**
 * The trimmer's timeline: frames taken across the video's length, drawn side by side across the
 * view's width at its height.
 */
public class TileView extends View {
    /**
     * Empty until the first setVideo finishes, so nothing is drawn before then.
     */
    private Bitmap[] frames = new Bitmap[0];
    /**
     * Reused for every tile so onDraw allocates nothing.
     */
    private final Rect tile = new Rect();

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes one frame for each tile, about as wide as the view is high, off the UI thread, and
     * redraws once they are all taken.
     */
    public void setVideo(final Uri videoUri) {
        // Width over height, at least 1: a 600 by 80 view gives 7 tiles. An unmeasured view gets
        // one tile, and the inner max avoids dividing by zero.
        final int count = Math.max(1, getWidth() / Math.max(1, getHeight()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] taken = new Bitmap[count];
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), videoUri);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration is in milliseconds and getFrameAtTime takes microseconds, hence
                    // the factor 1000. Missing metadata takes every frame at time 0.
                    long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
                    for (int i = 0; i < count; i++) {
                        // Frame i is taken at i/count of the length, so a 10 s clip with 5 tiles
                        // gives 0, 2, 4, 6 and 8 s. Each is the nearest key frame, and a frame may
                        // come back null.
                        taken[i] = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }
                } catch (RuntimeException e) {
                    // A failure leaves the remaining slots null, and those tiles stay blank.
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after a failure too, so the partial array is still shown.
                post(new Runnable() {
                    @Override
                    public void run() {
                        frames = taken;
                        invalidate();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) {
                // Integer edges make the tiles touch without gaps: 600 pixels wide with 7 tiles
                // gives 0 to 85, then 85 to 171, and so on.
                tile.set(getWidth() * i / frames.length, 0, getWidth() * (i + 1) / frames.length, getHeight());
                // A null source rect draws the whole bitmap, scaled into the tile.
                canvas.drawBitmap(frames[i], null, tile, null);
            }
        }
    }
}
