package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws three sprites in order: firstTimePopUp fills the view as the background, then firstTimeYesButton and
 * firstTimeNoButton are drawn over it.
 */
public final class BitmapView extends View {
	private final Paint paint;

	public BitmapView(Context context) {
		super(context);
		
		this.paint = new Paint();
		this.paint.setColor(0xffffffff);
		Assets.firstTimeYesButton.setLeft(100 * SlidingPaneLayout.iF.scaleX);
		Assets.firstTimeYesButton.setTop(350 * SlidingPaneLayout.iF.scaleY);
		Assets.firstTimeNoButton.setLeft(400 * SlidingPaneLayout.iF.scaleX);
		Assets.firstTimeNoButton.setTop(350 * SlidingPaneLayout.iF.scaleY);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent e) {		
		return super.onTouchEvent(e);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and is always 600 by 500 units, scaled per axis. firstTimePopUp is
		// stretched to match.
		setMeasuredDimension((int)(600.f * SlidingPaneLayout.iF.scaleX), (int)(500.f * SlidingPaneLayout.iF.scaleY));
		Assets.firstTimePopUp.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {		
		canvas.drawBitmap(Assets.firstTimePopUp.normalBitmap, null, Assets.firstTimePopUp.bounds, paint);
		canvas.drawBitmap(Assets.firstTimeYesButton.normalBitmap, null, Assets.firstTimeYesButton.bounds, paint);
		canvas.drawBitmap(Assets.firstTimeNoButton.normalBitmap, null, Assets.firstTimeNoButton.bounds, paint);
	}
}
