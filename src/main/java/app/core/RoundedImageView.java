/*
 * An ImageView that clips bitmap drawables to rounded corners and draws a translucent black
 * outline around the whole view. For a bitmap it paints a 10 dp rounded mask into an offscreen
 * layer. It then draws the image with SRC_IN on the bitmap's own paint, so only pixels inside the
 * mask remain.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class RoundedImageView extends ImageView {
	private RectF bounds;
	private Paint borderPaint;
	private PorterDuffXfermode srcInXfermode;

	public RoundedImageView(Context context) {
		super(context);
		float density = getContext().getResources().getDisplayMetrics().density;
		srcInXfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN);
		bounds = new RectF();
		borderPaint = new Paint();
		borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
		borderPaint.setColor(0xa6000000);
		// The stroke is at least 1 px, so it stays visible on low-density screens.
		borderPaint.setStrokeWidth(Math.max(1.0F, density));
		borderPaint.setAntiAlias(true);
	}

	protected final void onDraw(Canvas canvas) {
		float density = getContext().getResources().getDisplayMetrics().density;
		float radius = 10F * density;
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Paint paint = ((BitmapDrawable) drawable).getPaint();
			Rect rect = drawable.getBounds();
			bounds.set(rect);
			// Mapping the drawable bounds through the image matrix gives the area where the scaled
			// image actually lands, so the mask matches it.
			if (getImageMatrix() != null) {
				getImageMatrix().mapRect(bounds);
			}
			// The offscreen layer makes SRC_IN combine the image only with the mask, not with
			// whatever is already on the canvas.
			int saveCount = canvas.saveLayer(bounds, null,
				android.graphics.Canvas.ALL_SAVE_FLAG);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff000000);
			canvas.drawRoundRect(bounds, radius, radius, paint);
			Xfermode xfermode = paint.getXfermode();
			// The paint belongs to the drawable, so its previous transfer mode is restored after
			// drawing. Later draws then are not clipped.
			paint.setXfermode(srcInXfermode);
			super.onDraw(canvas);
			paint.setXfermode(xfermode);
			canvas.restoreToCount(saveCount);
		} else {
			super.onDraw(canvas);
		}
		// The border uses the full view size rather than the image bounds. It is inset half a dp
		// so the stroke stays inside the view.
		bounds.set(0.0F, 0.0F, getWidth(), getHeight());
		bounds.inset(density / 2.0F, density / 2.0F);
		canvas.drawRoundRect(bounds, radius, radius, borderPaint);
	}
}
