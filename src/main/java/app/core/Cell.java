package app.core;

import org.jbox2d.common.Vec2;

/** One contact point of a Board, in the local frame of its body. */
public class Cell
{
	public final Vec2 point = new Vec2();
}
