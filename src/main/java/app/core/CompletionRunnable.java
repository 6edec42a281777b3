/*
 * When run, hands the given supplier to the transaction's listener, along with the transaction and
 * its stored error.
 */
package app.core;

final class CompletionRunnable
        implements Runnable
{
    private TransactionTask transactionTask;
    private StringSupplier supplier;

    CompletionRunnable( final TransactionTask task, final StringSupplier supplier )
    {
        this.transactionTask = task;
        this.supplier = supplier;
    }

    @Override
    public final void run()
    {
        // The listener and the error are read at run time, so an error stored after construction
        // still reaches it, and a null listener skips delivery.
        if ( transactionTask.transaction.listener != null )
            transactionTask.transaction.listener.onComplete( transactionTask.transaction, supplier, transactionTask.transaction.error );
    }
}
