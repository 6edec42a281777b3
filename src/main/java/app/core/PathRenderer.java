package app.core;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import org.jbox2d.common.Vec2;

public final class PathRenderer extends Layer {

	public PathRenderer(GameContext context) {
		super(context);
		this.gameContext = context;
		// Raises this layer's drawFlags by 3 over the value the Layer constructor set.
		this.drawFlags += 1 + 2;
		
		// Paints are built once here and reused, so no drawing step allocates them.
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(2);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);		
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setDither(true);
		textPaint.setTextSize(20f);
		textPaint.setColor(Color.BLACK);
	}

	private Path path = new Path();

	/** The pool of reusable vectors */
	private Vec2 pointA = new Vec2();
	private Vec2 pointB = new Vec2();
	private Vec2 pointC = new Vec2();
	
	private Paint strokePaint; // Paint object to draw lines and strokes
	private Paint fillPaint; // Paint object to fill shapes
	private Paint textPaint; // Paint object to draw text
	private GameContext gameContext; // the current gameContext
}
