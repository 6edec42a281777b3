package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * Makes an image button placed at (x, y) of the 1280x720 design, scaled to the screen. The image
 * is already scaled when loaded, so the button takes its size.
 */
public final class ButtonFactory {

	public static ImageButton createButton(Context context, int id, int x, int y, SpriteImage image, View.OnClickListener listener) {
		ImageButton button = new ImageButton(context);
		button.setId(id);
		button.setBackgroundDrawable(new BitmapDrawable(image.normalBitmap));
		button.setOnClickListener(listener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (x * SlidingPaneLayout.iF.scaleX);
		params.topMargin = (int) (y * SlidingPaneLayout.iF.scaleY);
		button.setLayoutParams(params);
		return button;
	}
}
