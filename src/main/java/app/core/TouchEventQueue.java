package app.core;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Collects touch events from the view's touch callback and hands them out in batches. Both methods
 * lock on this because they share the two lists and the pool.
 */
public final class TouchEventQueue
        extends TouchHandler
{
    private ObjectPool2<TouchEvent> eventPool;
    private ArrayList<TouchEvent> activeEvents;
    private ArrayList<TouchEvent> pendingEvents;

    private int lastTouchX;
    private int lastTouchY;
    private float scaleX   ;
    private float scaleY   ;

    private boolean released;

    public TouchEventQueue( final GameRenderView view, final float scaleX, final float scaleY )
    {
        activeEvents  = new ArrayList<TouchEvent>();
        pendingEvents = new ArrayList<TouchEvent>();

        ObjectPool2.Allocator factory = new ObjectPool2.Allocator( this );
        eventPool = new ObjectPool2<TouchEvent>( factory, 100 );

        view.setOnTouchListener( this );

        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final boolean onTouch( View v, MotionEvent event )
    {
        synchronized ( this )
        {
            // reuse a pooled event when one is free
            final TouchEvent touchEvent = eventPool.items.size() == 0
                    ? new TouchEvent()
                    : eventPool.items.remove( eventPool.items.size() - 1 );

            // Type codes are 0 for down, 2 for move, and 1 for up and cancel; up and cancel also
            // set released. Another finger's down or up is not queued.
            switch ( event.getAction() )
            {
                case MotionEvent.ACTION_MOVE:
                    touchEvent.type = 2;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchEvent.type = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchEvent.type = 1;
                    released = true;
                    break;
                default:
                    return true;
            }

            // Coordinates are scaled to game coordinates, truncated to whole pixels and also kept
            // as the last touch position.
            touchEvent.x = lastTouchX = (int) ( event.getX() * scaleX );
            touchEvent.y = lastTouchY = (int) ( event.getY() * scaleY );

            pendingEvents.add( touchEvent );

            return true;
        }
    }

    /**
     * Returns the same list object on every call. Its events go back to the pool on the next call,
     * so callers must not keep them.
     */
    @Override
    public final ArrayList<TouchEvent> getTouchEvents()
    {
        synchronized ( this )
        {
            final int len = activeEvents.size();

            for ( int i = 0; i < len; i++ )
            {
                // return consumed events to the pool, keeping at most 100
                if ( eventPool.items.size() < 100 )
                    eventPool.items.add( activeEvents.get( i ) );
            }

            // Old events are pooled before the clear and pending ones moved after it, so no event
            // is lost between calls.
            activeEvents.clear();
            activeEvents.addAll( pendingEvents );
            pendingEvents.clear();

            return activeEvents;
        }
    }
}
