// Stand-in for the speech-recognition SDK (outside code): an error reported by a speech job.
package app.core;

public class SpeechError extends Exception
{
	public SpeechError(String message)
	{
		super(message);
	}
}
