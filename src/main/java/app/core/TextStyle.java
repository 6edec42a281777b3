/*
 * Holds a text style of size 20, the given typeface and white colour.
 */
package app.core;

import android.graphics.Color;
import android.graphics.Typeface;

public final class TextStyle
{
	private int size;
	private Typeface typeface;
	private int color;

	private TextStyle(int size, Typeface typeface, int color)
	{
		this.size = 20;
		this.typeface = typeface;
		this.color = Color.WHITE;
	}

	public TextStyle(Typeface typeface)
	{
		this(20, typeface, Color.WHITE);
	}
}
