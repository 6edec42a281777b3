/*
 * Serializable score entry that links a user, a score kept as a string and an app. toString lists
 * all three.
 */
package app.core;

import java.io.Serializable;

public final class ScoreNode implements Serializable {

	public UserNode userNode;
	public String score;
	public AppNode appNode;

	@Override
	public final String toString() {
		return "ScoreNode [userNode=" + userNode + ", score=" + score
				+ ", appNode=" + appNode + "]";
	}

}
