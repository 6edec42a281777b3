// Stand-in for the speech-recognition SDK (outside code): a text-to-speech job with its voice, text, listener and
// handler; with no service it never speaks.
package app.core;

import android.os.Handler;

public final class VocalizerTask
{
	final String voice;
	final String text;
	final Vocalizer.Listener listener;
	final Handler handler;

	VocalizerTask(String voice, String text, Vocalizer.Listener listener, Handler handler)
	{
		this.voice = voice;
		this.text = text;
		this.listener = listener;
		this.handler = handler;
	}
}
