// Stand-in for the speech-recognition SDK (outside code): holder of the text-to-speech listener type.
package app.core;

public final class Vocalizer
{
	public interface Listener
	{
	}
}
