package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

import com.obralin.daredrive.R;

/**
 * Exit screen view. Draws the exit screen image with a sprite on top of it.
 *
 */
public final class ExitScreenView extends View
{

    private SpriteImage                   image;

    public ExitScreenView(final Context context)
    {
        super( context );

        // Assets.homeButton is static, so the position set here outlives this view.
        Assets.homeButton.setLeft(SlidingPaneLayout.iF.sizeScale * 0.0f);
        Assets.homeButton.setTop(SlidingPaneLayout.iF.sizeScale * 420.0f);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        final GraphicsRenderer renderer = new GraphicsRenderer( getContext() );

        // Load the exit screen image from the assets, falling back to the bundled resource. It is
        // loaded again each time the view comes back to a window after being detached.
        if (this.image == null)
        {
            SpriteImage sprite = renderer.loadAssetImageRgb565( "exitscreen.jpg" );
            if ( sprite == null )
                sprite = renderer.loadResourceImageRgb565( R.drawable.exitscreen );

            this.image = sprite;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent( event );
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Fixed size of 770 by 500 times the scale fields; the measure specs are ignored. The
        // image bounds are resized to match.
        setMeasuredDimension( (int) (SlidingPaneLayout.iF.scaleX * 770), (int) (SlidingPaneLayout.iF.scaleY * 500));
        this.image.bounds.set(0f, 0f, this.getMeasuredWidth(), this.getMeasuredHeight());

       
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // Both bitmaps are scaled into their bounds rectangles; a null paint draws with defaults.
        canvas.drawBitmap( this.image.flippedBitmap, null, this.image.bounds, null );
        
        canvas.drawBitmap( Assets.homeButton.normalBitmap, null,
                Assets.homeButton.bounds, null );
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Frees the image's bitmap when the view leaves the window.
        this.image.recycle();
        this.image = null;
        
    }

}
