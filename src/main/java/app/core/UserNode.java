/*
 * Serializable user record of name and id, with toString printing both.
 */
package app.core;

import java.io.Serializable;

public final class UserNode implements Serializable {

	public String name;
	public String id;

	@Override
	public final String toString() {
		return "UserNode [name=" + name + ", id=" + id + "]";
	}

}
