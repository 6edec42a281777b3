/*
 * Callback that receives a post id string as its result; LikeDialog passes an empty string on
 * cancel.
 */
package app.core;

public interface ResultListener {
	public void onResult(String postId);
}
