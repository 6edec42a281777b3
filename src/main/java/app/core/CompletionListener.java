/*
 * Callback that receives a finished source, its phrase supplier and any error.
 */
package app.core;

public interface CompletionListener
{
    void onComplete( final Updatable source, final StringSupplier phrases, final SpeechError error );
}
