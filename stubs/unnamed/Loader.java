// Stand-in for the speech-recognition SDK (outside code): the connection requests go through. It is active while
// connected and holds at most one current request.
package unnamed;

public final class Loader
{
	public boolean active;
	public Request current;
	public final String baseUrl;
	public int retryCount;

	public Loader(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public void reset()
	{
		current = null;
	}

	/** Ties a request to its loader and to the callback run when its reply is in. */
	public static final class Listener
	{
		final Loader loader;
		final Runnable callback;

		public Listener(Loader loader, Runnable callback)
		{
			this.loader = loader;
			this.callback = callback;
		}
	}
}
