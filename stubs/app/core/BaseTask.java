// Stand-in for the speech-recognition SDK (outside code): base of a speech job. The constructor leaves a start task in
// pendingTask for the subclass to post or cancel; process() builds the loader task and starts it.
package app.core;

import android.os.Handler;

import java.util.ArrayList;

public abstract class BaseTask<T>
{
	protected final Object lock = new Object();
	protected Runnable pendingTask;
	private final SpeechKitCore core;
	private final String producer;
	private final Handler handler;

	protected BaseTask(SpeechKitCore core, String producer, Handler handler)
	{
		this.core = core;
		this.producer = producer;
		this.handler = handler;
		pendingTask = new Runnable()
		{
			public void run()
			{
				process();
			}
		};
	}

	protected abstract LoaderTask createTask(unnamed.Loader loader, String producer, ArrayList buffers);

	public void process()
	{
		createTask(core.loader, producer, new ArrayList()).start();
	}

	/** Runs r on the handler the job was created with. */
	void post(Runnable r)
	{
		handler.post(r);
	}
}
