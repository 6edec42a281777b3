package app.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Defines the sprites that build ups the game
 *
 */
public final class SpriteImage {

	/**
	 * Constructs an instance of a sprite
	 *
	 * @param bitmap 	- The bitmap for rendering on screen
	 * @param fmt 		- The bitmap format
	 * @param bounds 	- The image bounds on screen
	 */
	protected SpriteImage(Bitmap bitmap, ImageFormat fmt, RectF bounds) {
		// Uses the same bitmap as normal and flipped, so showFlipped makes no visible change.
		this(bitmap, bitmap, fmt, bounds);
	}

	/**
	 * Constructs an instance of a sprite
	 *
	 * @param flipped 	- The alternate flipped bitmap
	 * @param bitmap 	- The bitmap to draw on screen
	 * @param fmt 		- The bitmap format
	 * @param bounds 	- The bounds on screen
	 */
	protected SpriteImage(final Bitmap flipped, final Bitmap bitmap, final ImageFormat fmt, final RectF bounds) {
		currentBitmap = bitmap;
		normalBitmap = bitmap;
		flippedBitmap = flipped;

		format = fmt;

		this.bounds = bounds;
		// Width and height are read once here. Switching bitmaps later does not update them.
		width = currentBitmap.getWidth();
		height = currentBitmap.getHeight();
	}

	/**
	 * Gets the sprite image width.
	 *
	 * @return float width 	- The width of the image.
	 */
	public final float getWidth() {
		return width;
	}

	/**
	 * Gets the sprite image height.
	 *
	 * @return float height 	- The height of the sprite image.
	 */
	public final float getHeight() {
		return height;
	}

	/**
	 * Recycles the sprite image.
	 */
	public final void recycle() {
		// Only the bitmap shown now is recycled. The guard skips one that was already recycled.
		if(!currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}
	}
	/**
	 * Sets the sprite left position
	 *
	 * @param x - The x-coordinate of the position.
	 */
	public final void setLeft(float x) {
		left = x;
		// Moves the box without resizing it. Bounds 10..50 with setLeft(30) become 30..70.
		bounds.right = bounds.right - bounds.left + x;
		bounds.left = x;
	}

	/**
	 * Sets the sprite top position
	 *
	 * @param y - The y-coordinate of the position.
	 */
	public final void setTop(float y) {
		top = y;
		// Same as setLeft, on the vertical axis.
		bounds.bottom = bounds.bottom - bounds.top + y;
		bounds.top = y;
	}

	/**
	 * Shows flipped bitmap
	 */
	protected final void showFlipped() {
		currentBitmap = flippedBitmap;
	}

	/**
	 * Shows normal bitmap
	 */
	protected final void showNormal() {
		currentBitmap = normalBitmap;
	}

	public Bitmap normalBitmap; 	// The bitmap image.
	public Bitmap flippedBitmap; 	// The flipped bitmap image.
	public RectF bounds; 			// The bounds of the sprite [left, top, right, bottom]
	public float width; 			// The width of the sprite
	public float height; 			// The height of the sprite

	private float left; 			// The left-coordinate of the sprite
	private float top; 			// The top-coordinate of the sprite

	private ImageFormat format; 	// The bitmap format

	protected Bitmap currentBitmap; 	// The current bitmap rendered on screen
}
