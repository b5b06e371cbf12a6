package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the video widget library's controller (not served here): it shows a title over the
 * video, its loading view (the views that the layout puts inside it) until the video view's player
 * has prepared the source, and a tap plays or pauses the video view that it is attached to.
 */
public class UniversalMediaController extends FrameLayout {
    UniversalVideoView videoView;
    private final TextView title;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x99000000);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Hides the loading view: every child but the title.
     */
    void hideLoading() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != title) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
