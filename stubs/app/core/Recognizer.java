// Stand-in for the speech-recognition SDK (outside code): a recognizer with its type, listener and handler; with no
// service it never hears anything.
package app.core;

import android.os.Handler;

public final class Recognizer
{
	final String type;
	final RecognizerFactory.Listener listener;
	final Handler handler;

	Recognizer(String type, RecognizerFactory.Listener listener, Handler handler)
	{
		this.type = type;
		this.listener = listener;
		this.handler = handler;
	}
}
