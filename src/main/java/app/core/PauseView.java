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
		Assets.sprite05.setLeft(SlidingPaneLayout.iF.scaleX * 40.0f);
		Assets.sprite05.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.sprite44.setLeft(SlidingPaneLayout.iF.scaleX * 260.0f);
		Assets.sprite44.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.sprite22.setLeft(SlidingPaneLayout.iF.scaleX * 480.0f);
		Assets.sprite22.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
		Assets.sprite36.setLeft(SlidingPaneLayout.iF.scaleX * 590.0f);
		Assets.sprite36.setTop(SlidingPaneLayout.iF.scaleY * 20.0f);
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
		Assets.sprite30.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(Assets.sprite30.normalBitmap, null, Assets.sprite30.bounds, null);
		canvas.drawBitmap(Assets.sprite05.normalBitmap, null, Assets.sprite05.bounds, null);
		canvas.drawBitmap(Assets.sprite44.normalBitmap, null, Assets.sprite44.bounds, null);
		canvas.drawBitmap(Assets.sprite22.normalBitmap, null, Assets.sprite22.bounds, null);
		// The sound button shows the stored "sound" setting; GameDialog toggles it.
		SpriteImage sound = PrefsHolder.instance.mediaPrefs.getBoolean("sound", true) ? Assets.sprite36 : Assets.sprite32;
		canvas.drawBitmap(sound.normalBitmap, null, Assets.sprite36.bounds, null);
	}
}
