// Stand-in for the speech-recognition SDK (outside code): log line format.
package app.core;

public final class LogFormat
{
	/** Prefixes the message with the core's identity, when there is one. */
	public static String format(Object core, String message)
	{
		if (core == null)
			return message;
		return "[" + Integer.toHexString(System.identityHashCode(core)) + "] " + message;
	}
}
