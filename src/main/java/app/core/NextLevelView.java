/*
 * Places and draws the buy-pro dialog: the constructor sets where the back, buy and top-free
 * buttons start, scaled by SlidingPaneLayout.iF; onMeasure fixes the view size and stretches the
 * purchase background to fill it; onDraw paints the background and then the three buttons over it.
 * Positions are stored on the shared Assets sprites, not in the view.
 */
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
		Assets.backButton.setLeft(0.0f);
		Assets.backButton.setTop(0.0f);
		// Offsets are in a 700 by 340 design space, so at scaleX 2 the buy button starts 400 px
		// from the left.
		Assets.buyProButton.setLeft(SlidingPaneLayout.iF.scaleX * 200.0f);
		Assets.buyProButton.setTop(SlidingPaneLayout.iF.scaleY * 100.0f);
		Assets.topFreeButton.setLeft(SlidingPaneLayout.iF.scaleX * 480.0f);
		Assets.topFreeButton.setTop(SlidingPaneLayout.iF.scaleY * 230.0f);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The measure specs are ignored, so the size depends only on the scale factors.
		setMeasuredDimension((int) (SlidingPaneLayout.iF.scaleX * 700.0f), (int) (SlidingPaneLayout.iF.scaleY * 340.0f));
		Assets.inAppPurchase.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(Assets.inAppPurchase.normalBitmap, null, Assets.inAppPurchase.bounds, null);
		canvas.drawBitmap(Assets.buyProButton.normalBitmap, null, Assets.buyProButton.bounds, null);
		canvas.drawBitmap(Assets.topFreeButton.normalBitmap, null, Assets.topFreeButton.bounds, null);
		canvas.drawBitmap(Assets.backButton.normalBitmap, null, Assets.backButton.bounds, null);
	}
}
