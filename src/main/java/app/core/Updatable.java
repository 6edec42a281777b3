/*
 * Processable speech source, with a listener for its errors and results.
 */
package app.core;

public interface Updatable
{
    void process();

    interface Listener
    {
        void onError( final Updatable source, final SpeechError error );
        void onResults( final Updatable source, final Completable results );
    }
}
