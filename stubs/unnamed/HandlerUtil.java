// Stand-in for the speech-recognition SDK (outside code): takes a job off the worker queue.
package unnamed;

public final class HandlerUtil
{
	/** Removes task from TaskQueue if it is waiting there; delay is that of the post and is not needed. */
	public static void cancel(Runnable task, int delay)
	{
		TaskQueue.handler().removeCallbacks(task);
	}
}
