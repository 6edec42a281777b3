/*
 * Serializable pair of an app's id and name, held by ScoreNode.
 */
package app.core;

import java.io.Serializable;

public final class AppNode implements Serializable {
	
	public String id;
	public String name;

}
