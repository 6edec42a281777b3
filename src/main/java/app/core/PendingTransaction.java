/*
 * Transaction task that carries a name and a completion listener. Its loader tasks are
 * TransactionTask instances that take that name and report back here. Any pending task the base
 * class left behind is queued once the listener is set.
 */
package app.core;

import android.os.Handler;

import java.util.ArrayList;

public final class PendingTransaction
        extends BaseTask<StringSupplier>
        implements Updatable
{
    private String transactionName;
    CompletionListener listener;
    /**
     * Null until TransactionTask.onError stores a failure; it is passed to the listener on
     * completion.
     */
    SpeechError error = null;

    PendingTransaction( final SpeechKitCore core, final String transactionName, final CompletionListener listener, final Handler handler )
    {
        super( core, core.config.endpoint, handler );

        this.transactionName = transactionName;

        synchronized ( lock )
        {
            this.listener = listener;
        }

        // Queued only after the listener is assigned, then cleared so it is not queued again.
        if ( this.pendingTask != null )
        {
            unnamed.TaskQueue.post( this.pendingTask, 0 );
            this.pendingTask = null;
        }
    }
    
    @Override
    protected final LoaderTask createTask( final unnamed.Loader loader, final String producer, final ArrayList buffers )
    {
        return new TransactionTask( this, loader, producer, this.transactionName, buffers );
    }
}
