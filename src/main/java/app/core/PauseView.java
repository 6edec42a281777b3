package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pause dialog view (GameDialog type 1): the pause background with the resume, retry and home
 * buttons in a row and the sound button in the corner, at the bounds GameDialog hit-tests.
 */
public final class PauseView extends View
{
	public PauseView(Context context)
	{
		super(context);
		Assets.resumeButton.setLeft(SlidingPaneLayout.iF.scaleX * 40.0f);
		Assets.resumeButton.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.retryButton.setLeft(SlidingPaneLayout.iF.scaleX * 260.0f);
		Assets.retryButton.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.homeButton.setLeft(SlidingPaneLayout.iF.scaleX * 480.0f);
		Assets.homeButton.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.soundOn.setLeft(SlidingPaneLayout.iF.scaleX * 590.0f);
		Assets.soundOn.setTop(SlidingPaneLayout.iF.scaleY * 20.0f);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension((int) (SlidingPaneLayout.iF.scaleX * 700.0f), (int) (SlidingPaneLayout.iF.scaleY * 340.0f));
		Assets.pauseBackground.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(Assets.pauseBackground.normalBitmap, null, Assets.pauseBackground.bounds, null);
		canvas.drawBitmap(Assets.resumeButton.normalBitmap, null, Assets.resumeButton.bounds, null);
		canvas.drawBitmap(Assets.retryButton.normalBitmap, null, Assets.retryButton.bounds, null);
		canvas.drawBitmap(Assets.homeButton.normalBitmap, null, Assets.homeButton.bounds, null);
		// The sound button shows the stored "sound" setting; GameDialog toggles it.
		SpriteImage sound = PrefsHolder.instance.mediaPrefs.getBoolean("sound", true) ? Assets.soundOn : Assets.soundOff;
		canvas.drawBitmap(sound.normalBitmap, null, Assets.soundOn.bounds, null);
	}
}
