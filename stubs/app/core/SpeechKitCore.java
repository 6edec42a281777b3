// Stand-in for the speech-recognition SDK (outside code): the core behind SpeechKitInstance.
// There is no speech service here: connecting only lets requests be built, which nothing sends.
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class SpeechKitCore
{
	public static final Object lock = new Object();
	public static SpeechKitCore instance;
	static final String VERSION = "stand-in 1";

	public Object speechKit;
	public boolean active = true;
	final Config config;
	final unnamed.Loader loader;

	private SpeechKitCore(String endpoint)
	{
		config = new Config(endpoint);
		loader = new unnamed.Loader(endpoint);
	}

	/** One core at a time: returns the current one, or makes it for host:port. */
	public static SpeechKitCore create(Context context, String id, String host, String serviceLanguage, int port, byte[] serverCert, SpeechKitInstance.Backend backend)
	{
		synchronized (lock)
		{
			if (instance == null)
				instance = new SpeechKitCore(host + ":" + port);
			return instance;
		}
	}

	public String getVersion()
	{
		return VERSION;
	}

	public Recognizer createRecognizer(String type, RecognizerFactory.Listener listener, Handler handler)
	{
		return new Recognizer(type, listener, handler);
	}

	public PendingTransaction createTransaction(String type, Transaction.Kind kind, String command, CompletionListener listener, Handler handler)
	{
		return new PendingTransaction(this, command, listener, handler);
	}

	public CallbackTask createCallbackTask(Source source, int sampleRate, int flac, Updatable.Listener listener, Handler handler)
	{
		return new CallbackTask(this, listener, handler);
	}

	public VocalizerTask createVocalizerTask(String voice, String text, Vocalizer.Listener listener, Handler handler)
	{
		return new VocalizerTask(voice, text, listener, handler);
	}

	static final class Config
	{
		final String endpoint;

		Config(String endpoint)
		{
			this.endpoint = endpoint;
		}
	}

	public static final class ConnectTask implements Runnable
	{
		private final SpeechKitCore core;

		public ConnectTask(SpeechKitCore core)
		{
			this.core = core;
		}

		public void run()
		{
			core.loader.active = true;
		}
	}

	public static final class DisconnectTask implements Runnable
	{
		private final SpeechKitCore core;

		public DisconnectTask(SpeechKitCore core)
		{
			this.core = core;
		}

		public void run()
		{
			core.loader.active = false;
			if (core.loader.current != null)
				core.loader.current.cancel();
			core.loader.reset();
		}
	}

	public static final class ReleaseTask implements Runnable
	{
		private final SpeechKitCore core;

		public ReleaseTask(SpeechKitCore core)
		{
			this.core = core;
		}

		public void run()
		{
			new DisconnectTask(core).run();
			synchronized (lock)
			{
				core.speechKit = null;
			}
		}
	}

	public static final class ReleaseDoneTask implements Runnable
	{
		public void run()
		{
			Log.i("SpeechKit", LogFormat.format(null, "SpeechKit instance released"));
		}
	}
}
