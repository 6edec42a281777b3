// Stand-in for the speech-recognition SDK (outside code): a request run through the loader. start() builds the
// request; the service would fill the handler and run the callback, which hands the result on.
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class LoaderTask<T>
{
	private final unnamed.Loader loader;
	private final String url;
	private final ArrayList buffers;

	LoaderTask(unnamed.Loader loader, String url, ArrayList buffers)
	{
		this.loader = loader;
		this.url = url;
		this.buffers = buffers;
	}

	protected abstract unnamed.Request createRequest(unnamed.Loader loader, String url, List buffers, unnamed.ResultHandler handler, Runnable callback);

	protected abstract unnamed.ResultHandler<T> createHandler();

	protected abstract void onResult(Object result);

	protected abstract void onError(SpeechError error);

	void start()
	{
		final unnamed.ResultHandler<T> handler = createHandler();
		unnamed.Request request = createRequest(loader, url, buffers, handler, new Runnable()
		{
			public void run()
			{
				onResult(handler.result);
			}
		});
		if (request == null)
			onError(new SpeechError("Not connected"));
	}
}
