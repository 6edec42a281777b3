/*
 * Draws a fixed-size review prompt: the background image stretched to the measured size, then the
 * shared rateNowButton and laterButton bitmaps at positions set in the constructor. The background
 * is loaded once per view, from the asset JPEG first and from the drawable resource if that
 * returns null. Its bitmap is recycled and the field nulled when the view leaves the window, so a
 * detached instance must not be measured or drawn again.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;

import com.obralin.daredrive.R;

/**
 * Shows the review dialog background with rateNowButton and laterButton drawn over it at fixed offsets.
 */
public final class ReviewDialogView extends View
{	
	private SpriteImage dialogImage;		
	   
    // Creates a new view for the dialog.
    public ReviewDialogView(Context context)
    {    	
        super(context);   
                
        GraphicsRenderer renderer = new GraphicsRenderer(context);
        
        // dialogImage is always null in a new instance, so the asset load is always tried first.
        if(dialogImage == null)
        {
        	dialogImage = renderer.loadAssetImageRgb565("review_dialog.jpg");
        	if(dialogImage == null)
        		dialogImage = renderer.loadResourceImageRgb565(R.drawable.review_dialog);
        }
         
        // The rate button's left uses sizeScale while the later button's left uses scaleX. Both
        // tops are 380 scaled, so scaleY 1.5 puts both at 570.
        Assets.rateNowButton.setLeft(SlidingPaneLayout.iF.sizeScale * 0.0f);
        Assets.rateNowButton.setTop(SlidingPaneLayout.iF.scaleY * 380.0f);
        
        Assets.laterButton.setLeft(SlidingPaneLayout.iF.scaleX * 300.0f);
        Assets.laterButton.setTop(SlidingPaneLayout.iF.scaleY * 380.0f);        
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) 
    {
    	// Touch handling is left entirely to View; the buttons are only drawn here.
    	return super.onTouchEvent(motionEvent);
	}   
        
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	// The size is fixed at 700 by 500, multiplied by SlidingPaneLayout.iF.scaleX and .scaleY. The
    	// measure specs are ignored.
    	setMeasuredDimension((int) (SlidingPaneLayout.iF.scaleX * 700.0f), (int) (SlidingPaneLayout.iF.scaleY * 500.0f));
    	dialogImage.bounds.set(0.0f, 0.0f, this.getMeasuredWidth(), this.getMeasuredHeight());
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {    	
    	canvas.drawBitmap(dialogImage.flippedBitmap, null, dialogImage.bounds, null);
    	
    	canvas.drawBitmap(Assets.rateNowButton.normalBitmap, null, Assets.rateNowButton.bounds, null);
    	canvas.drawBitmap(Assets.laterButton.normalBitmap, null, Assets.laterButton.bounds, null);
    }
    
    @Override
    protected final void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	dialogImage.recycle();
    	dialogImage = null;
    }
}
