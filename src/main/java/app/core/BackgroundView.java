/*
 * Full-screen view that paints the help background, stretched over its whole area, with the back
 * button on top.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

public final class BackgroundView extends View
{
	private Paint paint;

	public BackgroundView(Context context)
	{
		super(context);
		this.paint = new Paint();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The measure specs are ignored: the size always comes from SlidingPaneLayout.iF, and the
		// background bounds are stretched to match it.
		setMeasuredDimension(SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight);
		Assets.helpBackground.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawBitmap(Assets.helpBackground.normalBitmap, null, Assets.helpBackground.bounds, this.paint);
		// The back button is drawn at whatever bounds it already holds, and after the background
		// so it stays visible.
		canvas.drawBitmap(Assets.backButton.normalBitmap, null, Assets.backButton.bounds, this.paint);
	}
}
