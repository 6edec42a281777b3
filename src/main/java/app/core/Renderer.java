/*
 * Abstract drawing base that gives subclasses a renderer, game context and canvas, and keeps
 * private Vec2, bitmap-filtering Paint and Matrix objects created once per instance.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import org.jbox2d.common.Vec2;

/**
 * Base for drawing helpers. Subclasses draw through draw(Body).
 */
public abstract class Renderer {
	protected GraphicsRenderer renderer;
	protected GameContext game;
	protected Canvas canvas;
	private Vec2 point = new Vec2();
	private Paint paint;
	private Matrix matrix;

	{
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		matrix = new Matrix();
	}

	public abstract void draw(Body body);
}
