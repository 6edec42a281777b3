/*
 * Touch listener base class whose subclasses supply the queued TouchEvent list. It also exposes a
 * public GestureDetector field.
 */
package app.core;

import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

public abstract class TouchHandler implements View.OnTouchListener {

	public TouchHandler() {
	}

	public abstract ArrayList<TouchEvent> getTouchEvents();

	public GestureDetector gestureDetector;
}
