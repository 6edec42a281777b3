/*
 * Animates a 3D flip of a view from one angle to another, pivoting at a given center point. It
 * rotates a Camera about the Y axis, or about the X axis when horizontal is false. The framework
 * calls initialize before applyTransformation, which builds each frame's matrix.
 */
package app.core;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Rotates the view about the Y or X axis around a center point. */
public final class FlipAnimation extends Animation
{

    private final float   fromDegrees;
    private final float   toDegrees;
    private final float   centerX;
    private final float   centerY;
    private Camera        camera;
    private boolean       horizontal = true;

    public FlipAnimation(final float fromDegrees, final float toDegrees, final float centerX, final float centerY,
            final boolean horizontal)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.horizontal = horizontal;
    }

    @Override
    public final void initialize(final int width, final int height, final int parentWidth, final int parentHeight)
    {
        super.initialize( width, height, parentWidth, parentHeight );

        // The Camera is made here, so applyTransformation depends on initialize having run first.
        this.camera = new Camera();
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation transformation)
    {
        // Linear blend of the two angles; e.g. 0 to 180 degrees at interpolated time 0.5 gives 90.
        final float degrees = this.fromDegrees + ( this.toDegrees - this.fromDegrees ) * interpolatedTime;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        if (this.horizontal)
        {
            camera.rotateY( degrees );
        }
        else
        {
            camera.rotateX( degrees );
        }
        camera.getMatrix( matrix );
        camera.restore();
        // Moving the center to the origin before the rotation and back after it makes the flip
        // pivot on that center rather than on the top-left corner.
        matrix.preTranslate( -this.centerX, -this.centerY );
        matrix.postTranslate( this.centerX, this.centerY );
    }
}
