/*
 * Draws a circular progress arc inside a square that fits the view's shorter side, with an
 * optional percentage label in the centre. Progress is stored as a sweep angle in degrees.
 * setProgress converts a value in 0..maxProgress to an angle and animates the stored angle toward
 * it, redrawing on each frame. onDraw reads the current size first, then draws the arc, then the
 * text. Both draw steps share one Paint, so each one sets the style, width and colour it needs
 * before drawing.
 */
package com.galtefen.reversemoviemaker.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {

	public CircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Current progress, stored as the sweep angle in degrees
	public float progress = 0.0f;
	public float maxAngle = 360.0f;
	public int strokeWidth = 20;
	public int animationDuration = 400;
	public int maxProgress = 100;

	public boolean showText = true;
	public boolean roundCap = true;

	public int progressColor = Color.BLACK;
	public int textColor = Color.BLACK;

	public int width;
	public int height;

	/**
	 * Turns a sweep angle back into a progress value. With the defaults, 180 degrees gives 180 *
	 * 100 / 360 = 50. The int cast truncates, so 179.9 degrees shows as 49.
	 */
	public final int angleToProgress(float angle) {
        return (int) (angle * this.maxProgress / this.maxAngle);
    }
     
    /**
     * With the defaults, a progress of 25 gives 360 / 100 * 25 = 90 degrees, a quarter circle.
     */
    public final float progressToAngle(int progress) {
        return (this.maxAngle / this.maxProgress * progress);
    }

	
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final void drawProgressArc(Canvas canvas) {
		// The square's corners are inset by half the stroke so the stroke stays inside the view. A
		// 200-pixel view with a 20-pixel stroke gets a rectangle from 10 to 190.
		int squareSize = Math.min(width, height);
		float gap = (float) (strokeWidth / 2.0);
		RectF arcRect = new RectF(gap, gap, squareSize - gap, squareSize - gap);
		
		paint.setColor(progressColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.STROKE);
		// A start of -90 degrees is twelve o'clock, and a positive sweep runs clockwise by the
		// stored angle.
		canvas.drawArc(arcRect, -90, progress, false, paint);
	}

	public final void drawPercentText(Canvas canvas) {
		paint.setTextSize(Math.min(width, height) / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(0f);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		
		int xPos = canvas.getWidth() / 2;
		// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down.
		// This centres the glyphs vertically, not just their baseline.
		int yPos = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);
		
		canvas.drawText( angleToProgress(progress) + "%", xPos, yPos, paint);
	}
	
	public final void updateSize() {
		width = getWidth();
		height = getHeight();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size is re-read on every draw, so the arc and text follow any resize.
		updateSize();

		drawProgressArc(canvas);

		if (showText) {
			drawPercentText(canvas);
		}
	}

	public void setProgress(int progress) {
		// The animation starts from the current angle, so calling this in the middle of an
		// animation continues from wherever the arc is. Each frame stores the new angle and
		// invalidates the view, which triggers onDraw.
		ValueAnimator updateAnimation = ValueAnimator.ofFloat(this.progress, progressToAngle(progress));
        updateAnimation.setInterpolator(new DecelerateInterpolator());
        updateAnimation.setDuration(animationDuration);
        updateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
            	CircularProgressBar.this.progress = (float) updatedAnimation.getAnimatedValue();
                CircularProgressBar.this.invalidate();
            }
        });
        updateAnimation.start();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setProgressWidth(int progressWidth) {
		this.strokeWidth = progressWidth;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}
}
