package app.core;

/** An ad being shown: target is the controller whose view is animated. */
public class Callback {
	public Controller target;
}
