/*
 * Loader task for one named transaction. A result is wrapped in a CompletionRunnable and posted
 * through the owning transaction. An error is only stored on that transaction.
 */
package app.core;

import java.util.ArrayList;

final class TransactionTask
        extends LoaderBase
{
    final PendingTransaction transaction;

    TransactionTask( final PendingTransaction pendingTransaction, final unnamed.Loader loader,
                     final String producer, final String transactionName, final ArrayList buffers )
    {
        super( loader, producer, transactionName, buffers );
        this.transaction = pendingTransaction;
    }

    @Override
    protected final void onResult( final Object object )
    {
        // The result must be a StringSupplier; any other type throws ClassCastException here.
        final StringSupplier supplier = (StringSupplier) object;
        transaction.post( new CompletionRunnable( this, supplier ));
    }

    @Override
    protected final void onError( final SpeechError error )
    {
        // Nothing is posted here; the stored error reaches the listener through the next
        // CompletionRunnable that runs.
        transaction.error = error;
    }
}
