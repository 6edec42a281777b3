/*
 * Base layout that paints a divider band across its top edge. The band is a vertical light-gray
 * gradient, with a one-pixel lighter line at its top and a one-pixel darker line at its bottom.
 * Its height comes from getDividerHeight.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.LinearLayout;

/**
 * Linear layout that draws a gradient divider with a light top line and a dark bottom line.
 */
public abstract class GradientDividerLayout extends LinearLayout implements PanelLayout.HeightProvider
{

    /**
     * Reused rectangle bounds.
     */
    private RectF bounds         = new RectF();

    /** Reused paint. */
    private Paint linePaint      = null;

    /** Reused paint. */
    private Paint gradientPaint  = null;

    private RectF clipRect       = null;

    protected Listener listener = null;

    public GradientDividerLayout(final Context context)
    {
        super( context );
    }

    @Override
    protected void onDraw( final Canvas canvas )
    {
        // Prepare bounds
        this.bounds.set( 0, 0, getWidth(), getDividerHeight() );
        final RectF r = this.bounds;

        // Draw the gradient.
        if (this.gradientPaint == null)
        {
            this.gradientPaint = new Paint();
            this.gradientPaint.setStyle( Paint.Style.FILL );
            this.gradientPaint.setAntiAlias( true );
        }
        final int startColor = 0xffe9e9e9; // light-gray
        final int endColor = 0xffdcdcdc; // light-gray
        // A new shader is made on every draw because the gradient's end points follow the current
        // divider height.
        this.gradientPaint.setShader( new LinearGradient( 0, r.top, 0, r.bottom, startColor, endColor,
                Shader.TileMode.CLAMP ) );
        canvas.drawRect( r, this.gradientPaint );

        if (this.linePaint == null)
        {
            this.linePaint = new Paint();
            this.linePaint.setStyle( Paint.Style.FILL );
            this.linePaint.setAntiAlias( true );
        }
        this.linePaint.setColor( 0xfff4f4f4 );
        // The top highlight spans one pixel down from the band's top; the next rectangle is the
        // matching one-pixel shadow at its bottom.
        canvas.drawRect( r.left, r.top, r.right, r.top + 1f, this.linePaint );

        this.linePaint.setColor( 0xffcccccc );
        canvas.drawRect( r.left, r.bottom - 1f, r.right, r.bottom, this.linePaint );

    }

}
