package app.core;

/** Where the end of an ad animation is reported: to the owner controller. */
public class Host {
	public Controller owner;
}
