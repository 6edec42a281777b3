// Stand-in for the speech-recognition SDK (outside code): holder of the recognizer listener type.
package app.core;

public final class RecognizerFactory
{
	public interface Listener
	{
	}
}
