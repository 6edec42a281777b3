/*
 * Absolute layout holding one content view, with code to draw it turned by a quarter or half turn.
 * Sizes are swapped for quarter turns, and touches are mapped back through the inverse of the draw
 * matrix. Each method fixes the angle locally at ANGLE_0, so as written, measuring, drawing and
 * touch handling behave as for an unrotated layout. When a rotated draw runs, dispatchDraw stores
 * the matrices that the touch path maps through.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Layout that can apply rotation and right the touch events to account for that.
 */
public final class RotatingLayout extends AbsoluteLayout
{

    /**
     * Canvas matrix from the last rotated draw and its inverse, used to map touch points back into
     * the content's frame.
     */
    private Matrix          matrix         = new Matrix();
    private Matrix          inverseMatrix  = new Matrix();
    /**
     * Reused x, y buffer for mapping one touch point.
     */
    private float[]         touchPoints    = new float[2];

    View                    content;
    RelativeLayout          contentLayout;
    
    /** Create this with an empty relative layout as content. **/
    public RotatingLayout(Context ctx)
    {
       
        super( ctx );
        // contentLayout is set only by this constructor; with the other one it stays null.
        contentLayout = new RelativeLayout(ctx);
        this.addView( contentLayout, new AbsoluteLayout.LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT,
            0, 0 ) );
        
        this.content = contentLayout;
        
    }
    
    /** Create this with a view **/
    public RotatingLayout(Context ctx, View viewToRotate)
    {
       
        super( ctx );
        
        this.addView( viewToRotate, new AbsoluteLayout.LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT,
            0, 0 ) );
        
        this.content = viewToRotate;
        
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged( w, h, oldw, oldh );

        ChartboostHelper.getInstance();
        Rotation.Angle angle = Rotation.Angle.ANGLE_0;

        // Quarter turns swap the content's dimensions; e.g. an 800 by 480 layout at 90 degrees
        // would give its content 480 by 800.
        boolean switchDims = angle == Rotation.Angle.ANGLE_90 || angle == Rotation.Angle.ANGLE_270;

        final ViewGroup.LayoutParams lp = this.content.getLayoutParams();
        lp.width = switchDims ? h : w;
        lp.height = switchDims ? w : h;
        this.content.setLayoutParams( lp );

        // The content is measured and laid out at exactly that size, at the origin, as soon as the
        // size changes.
        this.content.measure( MeasureSpec.makeMeasureSpec( lp.width, MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec( lp.height, MeasureSpec.EXACTLY ) );

        this.content.layout( 0, 0, lp.width, lp.height );
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        ChartboostHelper.getInstance();
        Rotation.Angle angle = Rotation.Angle.ANGLE_0;
        boolean switchDims = angle == Rotation.Angle.ANGLE_90 || angle == Rotation.Angle.ANGLE_270;

        if (switchDims)
        {
            // Measures with the specs swapped, then swaps the result back to this layout's own
            // orientation.
            super.onMeasure( heightMeasureSpec, widthMeasureSpec );
            setMeasuredDimension( this.getMeasuredHeight(), this.getMeasuredWidth() );
        }
        else
        {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas)
    {
        ChartboostHelper.getInstance();
        Rotation.Angle angle = Rotation.Angle.ANGLE_0;
        int rotation = 0;
        // ANGLE_0 has no case, leaving rotation at 0 degrees.
        switch (angle)
        {
        case ANGLE_90:
            rotation = 90;
            break;
        case ANGLE_180:
            rotation = 180;
            break;
        case ANGLE_270:
            rotation = 270;
            break;
        }

        if (angle == Rotation.Angle.ANGLE_0)
        {
            super.dispatchDraw( canvas );
            return;
        }

        canvas.save();
        // REPLACE drops any clip inherited from the parent and clips to this view's own bounds,
        // before the intersect below narrows it to the parent's visible area.
        canvas.clipRect( 0, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE );
        try
        {
            ViewGroup vg = (ViewGroup) this.getParent();
            try
            {
                ViewGroup nextUp = (ViewGroup) vg.getParent();
                if (nextUp instanceof ScrollView || nextUp instanceof HorizontalScrollView)
                {
                    vg = nextUp;
                }
            }
            catch (Exception ex)
            {
                // No usable grandparent; keep clipping to the direct parent.
            }

            // The parent's visible area in this view's coordinates; e.g. left 50 with a parent
            // scrolled by 20 gives an offset of 30, so the clip starts at -30.
            final int xOffset = this.getLeft() - vg.getScrollX();
            final int yOffset = this.getTop() - vg.getScrollY();
            canvas.clipRect( 0 - xOffset, 0 - yOffset, vg.getWidth() - xOffset, vg.getHeight() - yOffset,
                    Region.Op.INTERSECT );

        }
        catch (Exception e)
        {
            // problem getting parent or non-view as parent. continue
        }

        // Rotates about the view's center, then moves back by half of the content's size, which is
        // swapped for quarter turns. E.g. 800 by 480 at 90 degrees translates back by 240 and 400.
        canvas.translate( this.getWidth() / 2f, this.getHeight() / 2f );
        canvas.rotate( rotation );
        if (angle == Rotation.Angle.ANGLE_90 || angle == Rotation.Angle.ANGLE_270)
        {
            canvas.translate( -( this.getHeight() / 2f ), -( this.getWidth() / 2f ) );
        }
        else
        {
            canvas.translate( -( this.getWidth() / 2f ), -( this.getHeight() / 2f ) );
        }

        // Kept for dispatchTouchEvent, which maps raw screen coordinates through the inverse.
        this.matrix = canvas.getMatrix();
        this.matrix.invert( this.inverseMatrix );

        super.dispatchDraw( canvas );
        canvas.restore();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        ChartboostHelper.getInstance();
        // This comparison is always true, so every touch goes straight to the children unmapped.
        if (Rotation.Angle.ANGLE_0 == Rotation.Angle.ANGLE_0) { return super.dispatchTouchEvent( ev ); }

        this.touchPoints[ 0 ] = ev.getRawX();
        this.touchPoints[ 1 ] = ev.getRawY();

        this.inverseMatrix.mapPoints( this.touchPoints );
        ev.setLocation( this.touchPoints[ 0 ], this.touchPoints[ 1 ] );
        return super.dispatchTouchEvent( ev );
    }
}
