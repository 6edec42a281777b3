// Stand-in for the speech-recognition SDK (outside code): the worker thread its jobs run on.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class TaskQueue
{
	private static Handler handler;

	static synchronized Handler handler()
	{
		if (handler == null)
		{
			HandlerThread thread = new HandlerThread("SpeechKit");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}

	/** Runs task on the worker after delay milliseconds. */
	public static void post(Runnable task, int delay)
	{
		handler().postDelayed(task, delay);
	}
}
