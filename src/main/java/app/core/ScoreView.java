/*
 * Full-screen level-cleared view that draws a background, four button images, the high score and
 * the score, all at positions scaled from a fixed layout. The constructor sets up a white paint
 * with an asset font and writes the button positions into the shared Assets images. onMeasure
 * sizes the view to the screen and stretches the background. onDraw then paints everything in
 * back-to-front order.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

public final class ScoreView extends View
{
	private int highScore;
	private int score;
	private Paint textPaint;

	public ScoreView(Context context, int highScore, int score)
	{
		super(context);
		this.highScore = highScore;
		this.score = score;
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/font_s.ttf"));
		// The text size is 80 divided by density and multiplied by sizeScale, truncated to whole pixels.
		float value = 80.0f / SlidingPaneLayout.iF.displayMetrics.density * SlidingPaneLayout.iF.sizeScale;
		// For example, density 1.5 and sizeScale 1 give 53.33, which is truncated to 53.
		this.textPaint.setTextSize((int)value);
		// These positions are written into shared Assets objects, so they affect every other user
		// of those images. X values are scaled by scaleX and y values by scaleY.
		Assets.nextLevelButton.setLeft(SlidingPaneLayout.iF.scaleX * 50.0f);
		Assets.nextLevelButton.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.retryButton.setLeft(SlidingPaneLayout.iF.scaleX * 50.0f);
		Assets.retryButton.setTop(SlidingPaneLayout.iF.scaleY * 430.0f);
		Assets.levelSelectButton.setLeft(SlidingPaneLayout.iF.scaleX * 50.0f);
		Assets.levelSelectButton.setTop(SlidingPaneLayout.iF.scaleY * 630.0f);
		Assets.facebookButton.setLeft(SlidingPaneLayout.iF.scaleX * 883.0f);
		Assets.facebookButton.setTop(SlidingPaneLayout.iF.scaleY * 200.0f);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Returning false handles no touch, so events are passed on to the parent.
		return false;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight);
		// Only the background bounds are set here; the buttons keep the positions given in the
		// constructor.
		Assets.levelCleared.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(Assets.levelCleared.normalBitmap, null, Assets.levelCleared.bounds, null);
		canvas.drawBitmap(Assets.retryButton.normalBitmap, null, Assets.retryButton.bounds, null);
		canvas.drawBitmap(Assets.levelSelectButton.normalBitmap, null, Assets.levelSelectButton.bounds, null);
		canvas.drawBitmap(Assets.nextLevelButton.normalBitmap, null, Assets.nextLevelButton.bounds, null);
		canvas.drawBitmap(Assets.facebookButton.normalBitmap, null, Assets.facebookButton.bounds, null);
		// Both numbers share x 580 in the scaled layout. The y values are text baselines, 320 for
		// the high score and 510 for the score, and each number has a trailing space appended.
		canvas.drawText(this.highScore + " ", SlidingPaneLayout.iF.scaleX * 580.0f, SlidingPaneLayout.iF.scaleY * 320.0f, this.textPaint);
		canvas.drawText(this.score + " ", SlidingPaneLayout.iF.scaleX * 580.0f, SlidingPaneLayout.iF.scaleY * 510.0f, this.textPaint);
	}
}
