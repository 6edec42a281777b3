/*
 * Backs a SurfaceView with a holder whose surface is an ARGB bitmap, so the game's render thread
 * can lock a canvas and draw while the test copies the frame. The driver must call create before
 * lockCanvas returns a canvas; before that, and after destroy, the surface reports itself invalid
 * and lockCanvas returns null. The lock taken in lockCanvas and released in unlockCanvasAndPost is
 * the same one snapshot takes, so a copy never catches a frame half drawn.
 */
package com.obralin.daredrive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's part (a phone's screen): a SurfaceView whose surface is a bitmap. */
@Implements(SurfaceView.class)
public class BitmapSurfaceShadow extends ShadowSurfaceView {
	/**
	 * One holder per shadow, so every getHolder call on a view returns the same instance, which
	 * Host casts to drive create and destroy.
	 */
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder implements SurfaceHolder {
		/**
		 * Copy-on-write lets a callback add or remove callbacks while create or destroy is
		 * iterating, with no ConcurrentModificationException.
		 */
		private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
		private final ReentrantLock lock = new ReentrantLock();
		/**
		 * Volatile because the test thread sets it and the render thread reads it.
		 */
		private volatile Bitmap bitmap;
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return bitmap != null;
			}
		};

		/**
		 * The bitmap exists before any callback runs, so surfaceCreated already sees isValid true;
		 * created then changed, in that order.
		 */
		public void create(int w, int h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			for (Callback c : callbacks) c.surfaceCreated(this);
			for (Callback c : callbacks) c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
		}

		/**
		 * Callbacks run while the bitmap is still set, then clearing it makes lockCanvas return
		 * null and isValid false.
		 */
		public void destroy() {
			for (Callback c : callbacks) c.surfaceDestroyed(this);
			bitmap = null;
		}

		public Bitmap snapshot() {
			lock.lock();
			try {
				return bitmap.copy(Bitmap.Config.ARGB_8888, true);
			} finally {
				lock.unlock();
			}
		}

		@Override public Canvas lockCanvas() { return lockCanvas(null); }
		/**
		 * The dirty rectangle is ignored and the whole bitmap is drawn on. The lock stays held
		 * until unlockCanvasAndPost, which must come from the same thread, and only after a
		 * non-null canvas.
		 */
		@Override public Canvas lockCanvas(Rect dirty) {
			if (bitmap == null) return null;
			lock.lock();
			return new Canvas(bitmap);
		}
		@Override public void unlockCanvasAndPost(Canvas c) { lock.unlock(); }
		@Override public Surface getSurface() { return surface; }
		@Override public Rect getSurfaceFrame() {
			// A local copy, so a destroy on another thread between the test and the use cannot
			// null it midway.
			Bitmap b = bitmap;
			return b == null ? new Rect() : new Rect(0, 0, b.getWidth(), b.getHeight());
		}
		@Override public void addCallback(Callback c) { callbacks.add(c); }
		@Override public void removeCallback(Callback c) { callbacks.remove(c); }
		/**
		 * Size and format are fixed by create, so these requests are ignored.
		 */
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
	}
}
