/*
 * Holds a two-cell board, left and right vectors starting at zero, a selected index starting at 0
 * and a shape.
 */
package app.core;

import org.jbox2d.common.Vec2;

public final class Board {

	public static enum Shape {CIRCLES, FACE_A, FACE_B}
	
	public final Cell[] cells = new Cell[2];	
	public final Vec2 left = new Vec2();
	public final Vec2 right = new Vec2();
	public int selected = 0;
	/**
	 * Stays null until a caller assigns it.
	 */
	public Shape shape;
	
	public Board(){
		
		for(int i=0;i<2;++i)
			cells[i] = new Cell();
	}
}
