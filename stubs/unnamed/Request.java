// Stand-in for the speech-recognition SDK (outside code): a request to the speech service; it is built and can be
// cancelled, but there is no service here to send it to.
package unnamed;

import java.util.List;

public class Request
{
	final String baseUrl;
	final int retryCount;
	final String name;
	final List buffers;
	final ResultHandler handler;
	final Loader.Listener listener;
	boolean cancelled;

	public Request(String baseUrl, int retryCount, String name, List buffers, ResultHandler handler, Loader.Listener listener)
	{
		this.baseUrl = baseUrl;
		this.retryCount = retryCount;
		this.name = name;
		this.buffers = buffers;
		this.handler = handler;
		this.listener = listener;
	}

	public void cancel()
	{
		cancelled = true;
	}
}
