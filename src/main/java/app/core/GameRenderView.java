/*
 * Runs a game loop on its own thread for as long as the volatile running flag stays true, and
 * resume() starts that thread. Each pass locks the surface canvas when the surface is valid,
 * shares it through GameActivity.graphics, calls update, render and present on the current screen,
 * then posts the canvas. The loop then sleeps out the rest of a frame budget set by
 * GameEngine.frameRate.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obralin.gameframework.impl.GameActivity;

public final class GameRenderView extends SurfaceView implements Runnable {
	public volatile boolean running;
	public Thread thread;
	private long frameStart, startNanos;
	private volatile Canvas canvas;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private long sleepMillis;
	private float frameRate;
	private GameActivity activity;
	private SurfaceHolder holder;
	private Rect clipRect;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GameRenderView(GameActivity activity) {
		super(activity);
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(20.0f);
		this.activity = activity;
		holder = getHolder();	
	}
	
	/**
	 * This inflation path leaves activity null and skips the red 20-pixel text style.
	 */
	public GameRenderView(Context context, AttributeSet attrs){
		super(context, attrs);
		holder = getHolder();
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		// Forces the next posted frame to re-read the canvas clip bounds.
		clipRect = null;
	}

	@Override
	public final void run() {
		long timeDif;
		frameStart = System.nanoTime();

		startNanos = frameStart;
		System.out.println("Thread " + running);
		while (running) {
			// timeDif spans the whole previous pass and is zero on the first one; a 20 ms pass
			// gives 50 fps, blended in at one tenth weight.
			if ((timeDif = startNanos - frameStart) > 0)
				frameRate = 0.9f * frameRate
						+ 0.1f * (1 / (timeDif / 1000000000.0f));

			frameStart = System.nanoTime();
			if (holder.getSurface().isValid()) {
				canvas = holder.lockCanvas();
				GameActivity.graphics.canvas = canvas;
				GameActivity.getCurrentScreen().update();
				GameActivity.getCurrentScreen().render();
				GameActivity.getCurrentScreen().present();
				synchronized (this) {
					if (clipRect == null) {
						clipRect = new Rect();
						canvas.getClipBounds(clipRect);
					}

					holder.unlockCanvasAndPost(canvas);
				}
		
			}
			try {
				// Sleep for the rest of the frame budget.
				long time = System.nanoTime() - startNanos;
				// At 60 fps the budget is 16,666,666 ns, so 6 ms of work leaves a 10 ms sleep; an
				// overrun gives zero or less and skips sleeping.
				sleepMillis = (1000000000 / GameEngine.frameRate - time) / 1000000l;
				if (sleepMillis > 0)
					Thread.sleep(sleepMillis);
			} catch (InterruptedException ex) {
			}
			startNanos = System.nanoTime();
		}
	}

	public final void resume() {
		running = true;
		thread = new Thread(this);
		thread.start();
		System.out.println("RendererView.resume()");
	}
}
