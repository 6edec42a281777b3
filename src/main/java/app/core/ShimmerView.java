/*
 * Draws a pill-shaped white outline with white diagonal stripes sliding inside it, driven by a
 * self-rescheduling loop. onDraw paints one frame and posts frameRunnable about 16 ms later;
 * frameRunnable advances shimmerOffset and invalidates, which leads to the next onDraw. Attaching
 * or becoming visible restarts the loop, and detaching stops it and frees the offscreen buffer.
 * The rotation angle is fixed at ANGLE_0, so only the horizontal branches run.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Method;

public final class ShimmerView extends View
{
	private float shimmerOffset;
	private Paint strokePaint;
	private Path clipPath;
	private RectF innerRect;
	private RectF outerRect;
	private Path stripePath;
	private Paint fillPaint;
	private Handler handler;
	/**
	 * Millisecond time at which the latest frame was due; onDraw uses it to pace the next post.
	 */
	private long lastFrameTime;
	/**
	 * Offscreen bitmap used for hardware canvases. It is kept at the canvas size and recycled when
	 * it is resized or the view is detached.
	 */
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private Runnable frameRunnable;

	public ShimmerView(Context context)
	{
		super(context);
		this.buffer = null;
		this.bufferCanvas = null;
		// Each tick moves the stripes by one dp and wraps back by twice the limit. For example,
		// density 2 and thickness 200 give a limit of 182, so offset 184 becomes -180. It only
		// invalidates while the window is visible.
		this.frameRunnable = new Runnable()
		{
			@Override
			public final void run()
			{
				ChartboostHelper.getInstance();
				Rotation.Angle angle = Rotation.Angle.ANGLE_0;
				float density = getContext().getResources().getDisplayMetrics().density;
				shimmerOffset = shimmerOffset + density;
				boolean rotationVertical = true;
				// Only ANGLE_90 or ANGLE_270 make this true; with ANGLE_0 it becomes false, so the
				// height is used.
				if (angle != Rotation.Angle.ANGLE_90)
				{
					rotationVertical = angle == Rotation.Angle.ANGLE_270;
				}
				float thickness = rotationVertical ? getWidth() : getHeight();
				float limit = thickness - (9 * density);
				if (shimmerOffset > limit)
				{
					shimmerOffset -= 2.0f * limit;
				}
				if (ShimmerView.this.getWindowVisibility() == View.VISIBLE)
				{
					ShimmerView.this.invalidate();
				}
			}
		};
		float density = context.getResources().getDisplayMetrics().density;
		this.shimmerOffset = 0.0f;
		this.handler = new Handler();
		this.lastFrameTime = (long)(System.nanoTime() / 1.0E6);
		this.strokePaint = new Paint();
		this.strokePaint.setColor(Color.WHITE);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		// The 3 dp stroke is matched by the 1.5 dp inset in onDraw.
		this.strokePaint.setStrokeWidth(3 * density);
		this.strokePaint.setAntiAlias(true);
		this.fillPaint = new Paint();
		this.fillPaint.setColor(Color.WHITE);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setAntiAlias(true);
		this.clipPath = new Path();
		this.stripePath = new Path();
		this.innerRect = new RectF();
		this.outerRect = new RectF();
		// Request a software layer through reflection
		try
		{
			// The call goes through reflection, so if setLayerType is missing or fails, the
			// exception is ignored and the view keeps its default layer.
			Method setLayerTypeMethod = this.getClass().getMethod("setLayerType", new Class[] {Integer.TYPE, Paint.class});
			setLayerTypeMethod.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
		}
		catch(Exception exception)
		{
		}
	}

	private static boolean isHardwareAccelerated(Canvas canvas)
	{
		try
		{
			// Any failure, including a missing method, counts as not accelerated, so drawing goes
			// straight to the given canvas.
			Object result = Canvas.class.getMethod("isHardwareAccelerated", new Class[0]).invoke(canvas, new Object[0]);
			return ((Boolean)result).booleanValue();
		}
		catch(Exception e)
		{
			return false;
		}
	}

	@Override protected final void onDraw(Canvas canvas)
	{
		Canvas renderCanvas = null;
		float density = getContext().getResources().getDisplayMetrics().density;
		boolean hardwareAccelerated = isHardwareAccelerated(canvas);
		// Hardware canvases are drawn through an offscreen bitmap
		if(hardwareAccelerated)
		{
			// A new buffer is needed when none exists or the canvas size has changed. The old
			// buffer is recycled first to release its pixels.
			if((this.buffer == null) || ((this.buffer.getWidth() != canvas.getWidth()) || (this.buffer.getHeight() != canvas.getHeight())))
			{
				if(this.buffer != null)
				{
					if(!this.buffer.isRecycled())
					{
						this.buffer.recycle();
					}
				}
				try
				{
					this.buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
					this.bufferCanvas = new Canvas(this.buffer);
				}
				catch(Throwable t)
				{
					// If allocation fails, the frame is skipped, and because the post at the end
					// is not reached, this call schedules no next frame.
					return;
				}
			}
			// The buffer is reused across frames, so it must be cleared first or the previous
			// frame's stripes would remain.
			this.buffer.eraseColor(Color.TRANSPARENT);
			renderCanvas = canvas;
			// From here on, all drawing goes to the buffer; renderCanvas keeps the real canvas for
			// the final copy.
			canvas = this.bufferCanvas;
		}
		ChartboostHelper.getInstance();
		Rotation.Angle rotationAngle = Rotation.Angle.ANGLE_0;
		canvas.save();
		if((rotationAngle == Rotation.Angle.ANGLE_180) || (rotationAngle == Rotation.Angle.ANGLE_270))
		{
			canvas.rotate(180.0f, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
		}
		this.outerRect.set(0.0f, 0.0f, this.getWidth(), this.getHeight());
		// Insetting by half the 3 dp stroke keeps the whole stroke inside the view.
		this.outerRect.inset(density * 1.5f, density * 1.5f);
		boolean rotationSwap = false;
		if((rotationAngle == Rotation.Angle.ANGLE_90) || (rotationAngle == Rotation.Angle.ANGLE_270))
		{
			rotationSwap = true;
		}
		float thickness = rotationSwap ? this.getWidth() : this.getHeight();
		// A radius of half the height gives round ends; for a height of 40 the radius is 20.
		canvas.drawRoundRect(this.outerRect, thickness / 2.0f, thickness / 2.0f, strokePaint);
		this.innerRect.set(this.outerRect);
		// The inner rect starts 4.5 dp from the edge, leaving a 1.5 dp gap after the stroke. At
		// density 2 the stroke covers 0 to 6 px and the stripes start at 9 px.
		this.innerRect.inset(density * 3, density * 3);
		rotationSwap = false;
		if((rotationAngle == Rotation.Angle.ANGLE_90) || (rotationAngle == Rotation.Angle.ANGLE_270))
		{
			rotationSwap = true;
		}
		thickness = rotationSwap ? this.innerRect.width() : this.innerRect.height();
		clipPath.reset();
		clipPath.addRoundRect(this.innerRect, thickness / 2.0f, thickness / 2.0f, Path.Direction.CW);
		rotationSwap = (rotationAngle == Rotation.Angle.ANGLE_90) || (rotationAngle == Rotation.Angle.ANGLE_270);
		float shimmerWidth = rotationSwap ? this.innerRect.width() : this.innerRect.height();
		this.stripePath.reset();
		if((rotationAngle == Rotation.Angle.ANGLE_90) || (rotationAngle == Rotation.Angle.ANGLE_270))
		{
			this.stripePath.moveTo(shimmerWidth, 0.0f);
			this.stripePath.lineTo(shimmerWidth, shimmerWidth);
			this.stripePath.lineTo(0.0f, 2.0f * shimmerWidth);
			this.stripePath.lineTo(0.0f, shimmerWidth);
		}
		else
		{
			// The parallelogram is shimmerWidth wide at every height and leans right. For a width
			// of 20, its bottom edge runs from 0 to 20 at y 20 and its top edge from 20 to 40 at y
			// 0.
			this.stripePath.moveTo(0.0f, shimmerWidth);
			this.stripePath.lineTo(shimmerWidth, shimmerWidth);
			this.stripePath.lineTo(2.0f * shimmerWidth, 0.0f);
			this.stripePath.lineTo(shimmerWidth, 0.0f);
		}
		this.stripePath.close();
		canvas.save();
		boolean clippingSupported = true;
		try
		{
			// Some canvases throw here; in that case the stripes are skipped and only the outline
			// is drawn.
			canvas.clipPath(this.clipPath);
		}
		catch(UnsupportedOperationException e)
		{
			clippingSupported = false;
		}
		if(clippingSupported)
		{
			// Stripes start one width left of the offset and step by twice the width, so fill and
			// gaps are equal, until they pass the inner width plus one width. For width 20, inner
			// width 100 and offset 0, the offsets are -20, 20, 60 and 100.
			for(float offset = this.shimmerOffset - shimmerWidth; offset < (rotationSwap ? this.innerRect.height() : this.innerRect.width()) + shimmerWidth; offset += 2.0f * shimmerWidth)
			{
				float position = offset;
				if((rotationAngle == Rotation.Angle.ANGLE_90) || (rotationAngle == Rotation.Angle.ANGLE_270))
				{
					position += this.innerRect.top;
				}
				else
				{
					position += this.innerRect.left;
				}
				canvas.save();
				if((rotationAngle == Rotation.Angle.ANGLE_90) || (rotationAngle == Rotation.Angle.ANGLE_270))
				{
					canvas.translate(this.innerRect.left, position);
				}
				else
				{
					canvas.translate(position, this.innerRect.top);
				}
				canvas.drawPath(stripePath, fillPaint);
				canvas.restore();
			}
		}
		canvas.restore();
		canvas.restore();
		if(hardwareAccelerated && (renderCanvas != null))
		{
			renderCanvas.drawBitmap(this.buffer, 0.0f, 0.0f, null);
		}
		// The delay is 16 ms minus the time since lastFrameTime, never below 0. For example, 5 ms
		// elapsed gives 11 ms. lastFrameTime then moves to the time the next frame is due.
		long elapsed = (long)(System.nanoTime() / 1.0E6) - this.lastFrameTime;
		long actualDelay = Math.max(0, 16 - elapsed);
		this.lastFrameTime += elapsed + actualDelay;
		// Removing the callback first keeps at most one frame pending, even if onDraw runs several
		// times before it fires.
		this.handler.removeCallbacks(this.frameRunnable);
		this.handler.postDelayed(this.frameRunnable, actualDelay);
	}
	/**
	 * The loop restarts only when the window becomes visible; otherwise pending frames are
	 * dropped.
	 */
	@Override protected final void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		this.handler.removeCallbacks(this.frameRunnable);
		if(visibility == View.VISIBLE)
		{
			this.handler.post(this.frameRunnable);
		}
	}

	@Override
	protected final void onAttachedToWindow()
	{
		// Removing before posting stops a second loop from starting if a frame is already pending.
		this.handler.removeCallbacks(this.frameRunnable);
		this.handler.post(this.frameRunnable);
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		// The next hardware draw recreates the buffer, because buffer is set to null here.
		this.handler.removeCallbacks(this.frameRunnable);
		if(this.buffer != null)
		{
			if(!this.buffer.isRecycled())
			{
				this.buffer.recycle();
			}
		}
		this.buffer = null;
	}
}
