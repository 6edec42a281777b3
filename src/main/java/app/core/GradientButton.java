/*
 * Builds a bold white-text button whose background is a stateful drawable painted in code: a
 * rounded rectangle filled with a vertical three-stop orange gradient, a white highlight line and
 * a darker outline. The button's fields hold paths, bounds, paints and gradients that the drawable
 * reuses and mutates on each draw, so the drawable has no geometry of its own. When the button is
 * pressed, the gradient order is reversed and the white highlight is skipped. onStateChange asks
 * for a redraw only when the pressed flag flips.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

public final class GradientButton extends Button {
	private Path fillPath;
	private RectF bounds;
	private LinearGradient normalGradient;
	private LinearGradient pressedGradient;
	private Path strokePath;
	private Paint strokePaint;
	private Paint fillPaint;
	private Path innerStrokePath;
	private int lastHeight;

	public GradientButton(Context context) {
		super(context);
		// Sizes are in dp scaled by density. At density 2 the padding is 24 px across and 10 px
		// down, and the text shadow radius and offsets are 2 px.
		float density = getContext().getResources().getDisplayMetrics().density;
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
		setShadowLayer(density, density, density, 0xff004b73);
		setTypeface(null, Typeface.BOLD);
		setTextColor(Color.WHITE);
		setClickable(true);
		setGravity(Gravity.CENTER);
		setPadding(Math.round(12F * density), Math.round(5F * density), Math.round(density * 12F), Math.round(density * 5F));
		fillPath = new Path();
		strokePath = new Path();
		innerStrokePath = new Path();
		bounds = new RectF();
		strokePaint = new Paint();
		strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
		strokePaint.setColor(0xffbb6400);
		strokePaint.setAntiAlias(true);
		// Heights are never negative, so -1 forces the gradients to be built on the first draw.
		lastHeight = -1;
		fillPaint = new Paint();
		fillPaint.setStyle(android.graphics.Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		setBackgroundDrawable(new Drawable() {
			// Last pressed state seen by onStateChange, kept so that unchanged states cause no
			// invalidation.
			private boolean pressed;

			{
				pressed = false;
			}

			public final void draw(Canvas canvas) {
				float density = GradientButton.this.getContext().getResources().getDisplayMetrics().density;
				boolean statePressed = false;
				int state[] = getState();
				// statePressed is set when the current state holds state_pressed. It selects the pressed
				// gradient and drops the inner stroke.
				for (int i = 0; i < state.length; i++)
					if (state[i] == android.R.attr.state_pressed)
						statePressed = true;

				// A 6 dp corner radius, so 12 px at density 2.
				float radius = 6F * density;
				fillPath.reset();
				bounds.set(getBounds());
				fillPath.addRoundRect(bounds, radius, radius, android.graphics.Path.Direction.CW);
				// gradients are rebuilt only when the button height changes
				int height = GradientButton.this.getHeight();
				if (height != lastHeight) {
					lastHeight = height;
					int normalColors[] = {
							0xfffec22a, 0xfffea200, 0xfffe8400
					};
					// The gradient runs from y 0 to the view height, not the drawable bounds. With
					// null positions the three colours are spaced evenly, and CLAMP holds the end
					// colours beyond that range.
					normalGradient = new LinearGradient(0F, 0F, 0F, GradientButton.this.getHeight(), normalColors, null,
							Shader.TileMode.CLAMP);
					int pressedColors[] = {
							0xfffe8400, 0xfffea200, 0xfffec22a
					};
					pressedGradient = new LinearGradient(0F, 0F, 0F, GradientButton.this.getHeight(), pressedColors,
							null, Shader.TileMode.CLAMP);
				}
				fillPaint.setShader(statePressed ? pressedGradient : normalGradient);
				canvas.drawPath(fillPath, fillPaint);
				strokePath.reset();
				// The stroke paint has no stroke width set, so it draws hairlines. The half-dp
				// inset keeps the outline inside the fill edge.
				bounds.inset(density / 2.0F, density / 2.0F);
				strokePath.addRoundRect(bounds, radius, radius, android.graphics.Path.Direction.CW);
				innerStrokePath.reset();
				// Shifting the same rectangle down half a dp puts the white line just below the
				// outline along the top. The outline is drawn afterwards, over it.
				bounds.offset(0.0F, density / 2.0F);
				innerStrokePath.addRoundRect(bounds, radius, radius, android.graphics.Path.Direction.CW);
				if (!statePressed) {
					strokePaint.setColor(0xffffffff);
					// setColor has just reset the alpha, so the fill's alpha is copied back to
					// keep any drawable-level setAlpha in effect.
					strokePaint.setAlpha(fillPaint.getAlpha());
					canvas.drawPath(innerStrokePath, strokePaint);
				}
				// Reset on every draw because the not-pressed branch leaves another colour set.
				// setColor also sets the alpha, so the alpha given to setAlpha is put back.
				strokePaint.setColor(0xffbb6400);
				strokePaint.setAlpha(fillPaint.getAlpha());
				canvas.drawPath(strokePath, strokePaint);
			}

			protected final boolean onStateChange(int state[]) {
				boolean statePressed = false;
				for (int i = 0; i < state.length; i++)
					if (state[i] == android.R.attr.state_pressed)
						statePressed = true;

				// Returns true only when the pressed flag actually changes, which tells the view
				// that the drawable's appearance changed.
				if (pressed != statePressed) {
					pressed = statePressed;
					invalidateSelf();
					return true;
				} else {
					return false;
				}
			}

			// Alpha goes to both paints. draw copies the fill alpha onto the stroke paint after
			// each colour change, so the fill paint holds the value that counts.
			public final void setAlpha(int alpha) {
				strokePaint.setAlpha(alpha);
				fillPaint.setAlpha(alpha);
			}

			public final void setColorFilter(ColorFilter colorfilter) {
				strokePaint.setColorFilter(colorfilter);
				fillPaint.setColorFilter(colorfilter);
			}

			public final int getOpacity() {
				// Rounded corners leave transparent pixels, so the drawable reports itself as
				// translucent.
				return android.graphics.PixelFormat.TRANSLUCENT;
			}

			// Reporting stateful makes the view pass its drawable state here, which onStateChange
			// and draw read for state_pressed.
			public final boolean isStateful() {
				return true;
			}
		});
	}
}
