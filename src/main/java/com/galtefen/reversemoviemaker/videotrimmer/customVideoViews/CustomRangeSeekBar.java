package com.galtefen.reversemoviemaker.videotrimmer.customVideoViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.RangeSeekListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs that select a range of the video. Thumb 0 is the start and thumb 1 the
 * end; their values are in percent of the video's length, 0 to 100.
 */
public class CustomRangeSeekBar extends View {
    private final float[] values = {0f, 100f};
    private final List<RangeSeekListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private boolean thumbsCreated = false;
    /**
     * The thumb that the finger holds, or -1.
     */
    private int activeIndex = -1;

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void addRangeSeekListener(RangeSeekListener listener) {
        listeners.add(listener);
    }

    public void setThumbValue(int index, float value) {
        values[index] = value;
    }

    public void refreshThumbs() {
        invalidate();
    }

    /**
     * The thumbs are created once the bar has its width, which places them on the screen.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!thumbsCreated && w > 0) {
            thumbsCreated = true;
            for (int i = 0; i < values.length; i++) {
                for (RangeSeekListener listener : listeners) {
                    listener.onCreate(this, i, values[i]);
                }
            }
        }
    }

    private float valueToX(float value) {
        return thumbWidth / 2 + value / 100f * (getWidth() - thumbWidth);
    }

    private float xToValue(float x) {
        return (x - thumbWidth / 2) * 100f / (getWidth() - thumbWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float startDistance = Math.abs(x - valueToX(values[0]));
                float endDistance = Math.abs(x - valueToX(values[1]));
                // When the thumbs overlap, a touch left of them takes the start thumb.
                activeIndex = startDistance < endDistance || x < valueToX(values[0]) ? 0 : 1;
                for (RangeSeekListener listener : listeners) {
                    listener.onSeekStart(this, activeIndex, values[activeIndex]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeIndex < 0) {
                    return false;
                }
                // The value stays within 0..100 and does not pass the other thumb.
                float value = Math.max(0f, Math.min(100f, xToValue(x)));
                value = activeIndex == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]);
                values[activeIndex] = value;
                invalidate();
                for (RangeSeekListener listener : listeners) {
                    listener.onSeek(this, activeIndex, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeIndex < 0) {
                    return false;
                }
                for (RangeSeekListener listener : listeners) {
                    listener.onSeekStop(this, activeIndex, values[activeIndex]);
                }
                activeIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Draws the bar, the selected range over it, and the two thumbs. The bar and the range are
     * see-through, so the timeline under the bar stays visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = valueToX(values[0]);
        float endX = valueToX(values[1]);

        paint.setColor(0x66000000);
        canvas.drawRect(thumbWidth / 2, 0, getWidth() - thumbWidth / 2, getHeight(), paint);
        paint.setColor(0x662196F3);
        canvas.drawRect(startX, 0, endX, getHeight(), paint);
        paint.setColor(Color.rgb(13, 71, 161));
        canvas.drawRect(startX - thumbWidth / 2, 0, startX + thumbWidth / 2, getHeight(), paint);
        canvas.drawRect(endX - thumbWidth / 2, 0, endX + thumbWidth / 2, getHeight(), paint);
    }
}
