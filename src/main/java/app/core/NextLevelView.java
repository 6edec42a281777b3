package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Buy-pro dialog view (GameDialog type 5): the in-app purchase background with the buy button,
 * the top-free button and the back button, at the bounds GameDialog hit-tests.
 */
public final class NextLevelView extends View
{
	public NextLevelView(Context context)
	{
		super(context);
		Assets.sprite02.setLeft(0.0f);
		Assets.sprite02.setTop(0.0f);
		Assets.sprite42.setLeft(SlidingPaneLayout.iF.scaleX * 200.0f);
		Assets.sprite42.setTop(SlidingPaneLayout.iF.scaleY * 100.0f);
		Assets.sprite31.setLeft(SlidingPaneLayout.iF.scaleX * 480.0f);
		Assets.sprite31.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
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
		Assets.sprite21.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(Assets.sprite21.normalBitmap, null, Assets.sprite21.bounds, null);
		canvas.drawBitmap(Assets.sprite42.normalBitmap, null, Assets.sprite42.bounds, null);
		canvas.drawBitmap(Assets.sprite31.normalBitmap, null, Assets.sprite31.bounds, null);
		canvas.drawBitmap(Assets.sprite02.normalBitmap, null, Assets.sprite02.bounds, null);
	}
}
