package app.core;

/**
 * Posts a task for the target to the handler of the host's view.
 */
public final class DeferredPost implements Runnable
{
    private final Host     host;

    private final Callback target;

    public DeferredPost(final Host host, final Callback target)
    {
        this.host = host;
        this.target = target;
    }

    @Override
    public final void run()
    {
        // With no host nothing is posted.
        if (this.host != null)
        {
            final Host h = this.host;
            final Callback t = this.target;
            // Only schedules the provider on the view's handler; it runs later on that handler's
            // thread, not inside this run.
            h.helper.view.handler.post(h.helper.new HeightProvider(t, false));
        }
    }

}
