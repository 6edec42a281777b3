package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws three sprites in order: sprite20 fills the view as the background, then sprite19 and
 * sprite40 are drawn over it.
 */
public final class BitmapView extends View {
	private final Paint paint;

	public BitmapView(Context context) {
		super(context);
		
		this.paint = new Paint();
		this.paint.setColor(0xffffffff);
		Assets.sprite19.setLeft(100 * SlidingPaneLayout.iF.scaleX);
		Assets.sprite19.setTop(350 * SlidingPaneLayout.iF.scaleY);
		Assets.sprite40.setLeft(400 * SlidingPaneLayout.iF.scaleX);
		Assets.sprite40.setTop(350 * SlidingPaneLayout.iF.scaleY);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent e) {		
		return super.onTouchEvent(e);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and is always 600 by 500 units, scaled per axis. sprite20 is
		// stretched to match.
		setMeasuredDimension((int)(600.f * SlidingPaneLayout.iF.scaleX), (int)(500.f * SlidingPaneLayout.iF.scaleY));
		Assets.sprite20.bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {		
		canvas.drawBitmap(Assets.sprite20.normalBitmap, null, Assets.sprite20.bounds, paint);
		canvas.drawBitmap(Assets.sprite19.normalBitmap, null, Assets.sprite19.bounds, paint);
		canvas.drawBitmap(Assets.sprite40.normalBitmap, null, Assets.sprite40.bounds, paint);
	}
}
