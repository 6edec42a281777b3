/*
 * Pixel formats an image can be decoded into; GraphicsRenderer maps each to a Bitmap.Config.
 */
package app.core;

public enum ImageFormat {
	ARGB8888, ARGB4444, RGB565;
}
