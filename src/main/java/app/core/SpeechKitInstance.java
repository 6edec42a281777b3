/*
 * Public handle for a speech service core. create builds a core and attaches one handle to it,
 * reusing any handle already set. connect and disconnect queue tasks on the core, and the create
 * methods delegate recognizer, transaction, callback and vocalizer setup to it. release marks the
 * core inactive and queues its teardown. SpeechKitCore.lock guards the handle slot, the active
 * flag and the static instance. Once release has run, connect and disconnect throw
 * IllegalStateException.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class SpeechKitInstance
        extends SpeechKitBase
{
    private final Context           context;
    private final SpeechKitCore     core   ;

    /**
     * Backend choices, each with an integer value; the chosen one is passed to the core on create.
     */
    public enum Backend
    {
        NVC ( 0 ),
        DRAGON_NLU( 1 );
        
        public int value;

        Backend( int value )
        {
            this.value = value;
        }
    }

    private SpeechKitInstance( final SpeechKitCore core, final Context context )
    {
        this.core    = core;
        this.context = context;
    }

    private static  SpeechKitInstance createInstance( final Context context, final String id,
                                                      final String host, final String serviceLanguage,
                                                      final int port, final byte[] serverCert, final Backend backend )
    {
        // When the core cannot be created, the result is null, so callers of create must check for
        // it.
        SpeechKitCore core = SpeechKitCore.create( context, id, host, serviceLanguage, port, serverCert, backend );

        if ( core != null )
        {
            SpeechKitInstance instance;

            // The check and the set happen under the lock, so concurrent calls for one core share
            // one handle.
            synchronized ( SpeechKitCore.lock )
            {
                instance = (SpeechKitInstance) core.speechKit;

                if ( instance == null )
                {
                    instance = new SpeechKitInstance( core, context );
                    core.speechKit = instance;
                }
            }

            return instance;
        }

        return null;
    }

    public static SpeechKitInstance create( Context context, final String applicationId,
                                            String host, String serviceLanguage,
                                            int port, byte[] serverCert, Backend backend )
    {
        return createInstance( context, applicationId, host, serviceLanguage, port, serverCert, backend );
    }

    public final void connect()
    {
        synchronized ( SpeechKitCore.lock )
        {
            // Checked under the same lock that release uses, so no connect is queued after the
            // core is marked inactive.
            if ( !core.active )
            {
                RuntimeException e = new IllegalStateException( "SpeechKit instance is released" );
                Log.e( "SpeechKit", LogFormat.format( null, e.getMessage() ));
                throw e;
            }

            // Queued rather than run here, so connect returns before any connection work happens.
            unnamed.TaskQueue.post( new SpeechKitCore.ConnectTask( core ), 0 );
        }
    }

    public final String getVersion()
    {
        return core.getVersion();
    }

    /**
     * Same guard as connect: it fails fast with IllegalStateException on a released core.
     */
    public final void disconnect()
    {
        synchronized ( SpeechKitCore.lock )
        {
            if ( !core.active )
            {
                RuntimeException e = new IllegalStateException("SpeechKit instance is released");
                Log.e("SpeechKit", LogFormat.format(null, e.getMessage()));
                throw e;
            }

            unnamed.TaskQueue.post( new SpeechKitCore.DisconnectTask( core ), 0 );
        }
    }

    /**
     * Delegated directly, without the active check that connect and disconnect make.
     */
    public final Recognizer createRecognizer( final String recoType, final RecognizerFactory.Listener listener, final Handler handler )
    {
        return core.createRecognizer( recoType, listener, handler );
    }

    public final PendingTransaction createTransaction( final String type, final Transaction.Kind kind, final String command, final CompletionListener listener, final Handler handler )
    {
        return core.createTransaction( type, kind, command, listener, handler );
    }

    public final CallbackTask createCallbackTask( final Source source, final int sampleRate, final int flac, final Updatable.Listener listener, final Handler handler )
    {
        return core.createCallbackTask( source, sampleRate, flac, listener, handler );
    }

    public final VocalizerTask createVocalizerTask( final String voice, final String text, final Vocalizer.Listener listener, final Handler handler )
    {
        return core.createVocalizerTask( voice, text, listener, handler );
    }

    public final void release()
    {
        synchronized ( SpeechKitCore.lock )
        {
            // Only the core currently held as the static instance is released; a repeat call, or a
            // handle whose core is no longer that instance, just logs a warning.
            if ( core == SpeechKitCore.instance )
            {
                Log.i( "SpeechKit", LogFormat.format( core, "Releasing SpeechKit instance" ));

                // Cleared first, so connect and disconnect, which test it under this lock, fail
                // from here on.
                core.active = false;

                unnamed.TaskQueue.post( new SpeechKitCore.ReleaseTask( core ), 0 );

                SpeechKitCore.instance = null;

                // Queued after ReleaseTask and after the static instance is cleared.
                unnamed.TaskQueue.post( new SpeechKitCore.ReleaseDoneTask(), 0 );
            }
            else
            {
                Log.w( "SpeechKit", LogFormat.format( core, "SpeechKit instance already released" ));
            }
        }
    }
}
