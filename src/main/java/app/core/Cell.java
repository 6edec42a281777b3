package app.core;

/** One contact point of a Board, in the local frame of its body. */
public class Cell
{
	public final Vec2 point = new Vec2();
}
