/*
 * Loads images from assets or resources into SpriteImage objects and draws them onto the canvas
 * field. That field must be set before any draw call. Each load picks the preferred Bitmap.Config
 * for the ImageFormat and decodes in two passes, first for bounds only and then for pixels. Asset
 * loads retry once from SlidingPaneLayout.iF.defaultImageFolder. The result is then scaled, either
 * by iF.bitmapScale or, for the RGB565 loaders, stretched to iF.screenWidth by iF.screenHeight.
 * The SpriteImage bounds are taken from the scaled size.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.widget.SlidingPaneLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.GameCallbacks;

public final class GraphicsRenderer implements GameCallbacks.Marker {
	/**
	 * A lazily built table from ImageFormat ordinal to the codes 1, 2 and 3 that toBitmapConfig
	 * switches on.
	 */
	private static int[] configOrdinals;

	private static int[] getConfigOrdinals() {
		int[] ordinals;
		ordinals = configOrdinals;
		if (ordinals != null) {
			return ordinals;
		}
		// The array is sized by the enum's value count so every ordinal has a slot. Each try
		// leaves its slot at 0 if that constant is absent at run time, and toBitmapConfig maps 0
		// to null.
		ordinals = new int[ImageFormat.values().length];
		try {
			ordinals[ImageFormat.ARGB4444.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ImageFormat.ARGB8888.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ImageFormat.RGB565.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		configOrdinals = ordinals;
		return ordinals;
	}

	private AssetManager assets;

	protected Canvas canvas;
	/**
	 * True while decodeAssetFile is retrying from the default folder. It limits the retry to one
	 * level and makes a failed pixel decode there throw.
	 */
	private boolean inFallback;

	public Paint paint;

	private Context context;

	private Rect bounds = new Rect();

	public GraphicsRenderer(Context context) {
		this.context = context;
		this.assets = context.getAssets();
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	/**
	 * Gives a rectangle at the origin with the bitmap's size; for example, a 120x80 bitmap gives
	 * (0, 0, 120, 80). It returns null for a null bitmap.
	 */
	private static RectF computeBounds(Bitmap bitmap) {

		if (bitmap == null)
			return null;

		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		return new RectF(0, 0, width, height);
	}


	public final SpriteImage loadAssetImage(String fileName,
			ImageFormat imageFormat) {
		Bitmap bitmap = decodeAsset(fileName, imageFormat);
		if (bitmap == null) {
			return null;
		}
		bitmap = scaleBitmap(bitmap, false);
		return new SpriteImage(bitmap, imageFormat, computeBounds(bitmap));
	}

	public final SpriteImage loadResourceImage(int resourceId,
			ImageFormat imageFormat) {
		Bitmap bitmap = decodeResource(resourceId, imageFormat);
		bitmap = scaleBitmap(bitmap, false);
		if (bitmap == null) {
			return null;
		}
		return new SpriteImage(bitmap, imageFormat, computeBounds(bitmap));
	}

	/**
	 * The image is stretched to the full screen size, whatever its own aspect ratio.
	 */
	public final SpriteImage loadAssetImageRgb565(String fileName) {
		Bitmap bitmap = decodeAsset(fileName, ImageFormat.RGB565);
		bitmap = scaleBitmap(bitmap, true);
		if (bitmap == null) {
			return null;
		}
		return new SpriteImage(bitmap, ImageFormat.RGB565, computeBounds(bitmap));
	}

	public final SpriteImage loadResourceImageRgb565(int resourceId) {
		Bitmap bitmap = decodeResource(resourceId, ImageFormat.RGB565);
		bitmap = scaleBitmap(bitmap, true);
		if (bitmap == null) {
			return null;
		}
		return new SpriteImage(bitmap, ImageFormat.RGB565, computeBounds(bitmap));
	}

	/**
	 * The bounds come from the front bitmap. The method returns null if either image fails to
	 * decode.
	 */
	public final SpriteImage loadAssetPair(String back, String front,
			ImageFormat imageFormat) {
		Bitmap backBitmap = decodeAsset(back, imageFormat);
		Bitmap frontBitmap = decodeAsset(front, imageFormat);
		backBitmap = scaleBitmap(backBitmap, false);
		frontBitmap = scaleBitmap(frontBitmap, false);
		if (backBitmap == null || frontBitmap == null) {
			return null;
		}
		return new SpriteImage(backBitmap, frontBitmap, imageFormat,
				computeBounds(frontBitmap));
	}

	public final SpriteImage loadResourcePair(final int back, final int front,
			final ImageFormat imageFormat) {
		Bitmap frontBitmap = decodeResource(front, imageFormat);
		frontBitmap = scaleBitmap(frontBitmap, false);
		Bitmap backBitmap;
		// When both ids are equal, the resource is decoded once and the same bitmap is used for
		// both images.
		if (back != front) {
			backBitmap = decodeResource(back, imageFormat);
			backBitmap = scaleBitmap(backBitmap, false);
		} else {
			backBitmap = frontBitmap;
		}
		if (frontBitmap == null || backBitmap == null) {
			return null;
		}
		return new SpriteImage(frontBitmap, backBitmap, imageFormat, computeBounds(backBitmap));
	}

	private Bitmap decodeAsset(String fileName, ImageFormat imageFormat) {
		Bitmap.Config config = toBitmapConfig(imageFormat);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		// With inJustDecodeBounds set, the first pass reads only the dimensions into options. The
		// second pass, with the flag cleared, decodes the pixels.
		options.inJustDecodeBounds = true;
		decodeAssetFile(SlidingPaneLayout.iF.imageFolder, fileName, options);
		options.inJustDecodeBounds = false;
		return decodeAssetFile(SlidingPaneLayout.iF.imageFolder, fileName, options);
	}

	private Bitmap decodeResource(int resourceId, ImageFormat imageFormat) {
		Bitmap.Config config = toBitmapConfig(imageFormat);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resourceId,
				options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resourceId,
				options);
	}

	// Falls back to the secondary asset directory once if the bitmap is missing
	private Bitmap decodeAssetFile(String assetDir, String fileName,
			BitmapFactory.Options options) {
		InputStream inputStream;
		// The stream is kept here so that finally closes it even when decoding throws. It stays
		// null when open fails.
		InputStream inputStream2 = null;
		Bitmap bitmap;
		try {
			inputStream = this.assets.open(String.valueOf(assetDir)
					+ File.separator + fileName);
			inputStream2 = inputStream;

			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			// The throw happens only on the pixel pass inside the fallback folder. A file missing
			// there gives an IOException, which yields null instead of the throw.
			if (!options.inJustDecodeBounds && bitmap == null && inFallback) {
				throw new RuntimeException("Could not load bitmap from "
						+ assetDir + File.separator + fileName + ";'");
			}
		} catch (IOException e) {
			bitmap = null;
		} finally {
			AdConfig.closeQuietly(inputStream2);
		}
		// On failure in the primary folder, the method tries the same file once in the default
		// folder. Setting the flag first stops the nested call from recursing again.
		if (bitmap == null && !inFallback) {
			inFallback = true;
			bitmap = decodeAssetFile(SlidingPaneLayout.iF.defaultImageFolder, fileName,
					options);
		}
		// The flag is reset so the next load starts from the primary folder again.
		inFallback = false;
		return bitmap;
	}

	/**
	 * Scaling truncates toward zero. For example, with bitmapScale 1.5, a 101x40 bitmap becomes
	 * (int)151.5 x 60, which is 151x60. Filtering is enabled.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, boolean useDefaultSize) {
		if (bitmap == null) {
			return null;
		}
		int scaledWidth;
		int scaledHeight;
		if (useDefaultSize) {
			scaledWidth = SlidingPaneLayout.iF.screenWidth;
			scaledHeight = SlidingPaneLayout.iF.screenHeight;
		} else {
			scaledWidth = (int) (SlidingPaneLayout.iF.bitmapScale * bitmap.getWidth());
			scaledHeight = (int) (SlidingPaneLayout.iF.bitmapScale * bitmap.getHeight());
		}
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight,
				true);
	}

	public void clearScreen() {
		canvas.drawColor(Color.WHITE);
	}

	public void drawImage(SpriteImage spriteImage, int x, int y, Paint paint) {
		// Draws the sprite's currentBitmap at its natural size, with its top-left corner at (x,
		// y).
		canvas.drawBitmap(spriteImage.currentBitmap, x, y, paint);
	}

	public final void drawImageInRect(SpriteImage spriteImage, RectF bounds,
			Paint paint) {
		// A null source rectangle draws the whole bitmap, stretched to fill bounds.
		canvas.drawBitmap(spriteImage.currentBitmap, null, bounds, paint);
	}

	public final void drawText(String text, final float x, final float y,
			final Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Canvas save, rotate and restore work as a pair. Call save before rotate and restore after
	 * drawing so the rotation does not carry over to later draws.
	 */
	public void save() {
		canvas.save();
	}

	public void rotate(float angle, float px, float py) {
		canvas.rotate(angle, px, py);
	}

	public void restore() {
		canvas.restore();
	}

	/**
	 * Turns the cached code into a config. For example, ARGB4444 maps to code 2, which gives
	 * ARGB_4444. An unmapped format gives null.
	 */
	private static Bitmap.Config toBitmapConfig(final ImageFormat imageFormat) {
		switch (getConfigOrdinals()[imageFormat.ordinal()]) {
		case 1:
			return Bitmap.Config.ARGB_8888;
		case 2:
			return Bitmap.Config.ARGB_4444;
		case 3:
			return Bitmap.Config.RGB_565;
		default:
			return null;
		}
	}

	public final Canvas getCanvas() {
		return canvas;
	}

}
