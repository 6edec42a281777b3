package app.core;

/**
 * Posts the end of the target's animation to the handler of the host owner's dispatcher.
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
            // Only schedules the AnimationEnd on the dispatcher's handler; it runs later on that
            // handler's thread, not inside this run.
            host.owner.dispatcher.handler.post(host.owner.new AnimationEnd(target, false));
        }
    }

}
