/*
 * A platform VideoView whose wrapped prepared and info listeners record the player, hide the
 * controller's loading view and pass buffering changes to the callback.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the video widget library's view (not served here): a real VideoView that also tells
 * a VideoViewCallback when it starts, pauses and buffers, and has its controller hide the loading
 * view once the player has prepared the source.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private UniversalMediaController controller;
    /**
     * The player of the current source, known once it has prepared.
     */
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player = mediaPlayer;
                if (controller != null) {
                    controller.hideLoading();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mediaPlayer);
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mediaPlayer);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mediaPlayer);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        player = null;
        super.setVideoURI(uri);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.videoView = this;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        // The callback hears start and pause only once the source has prepared, since setting a
        // new URI clears the player.
        if (callback != null && player != null) {
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null && player != null) {
            callback.onPause(player);
        }
    }
}
