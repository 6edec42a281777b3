// Stand-in for the speech-recognition SDK (outside code): holder of the transaction kind type.
package app.core;

public final class Transaction
{
	public interface Kind
	{
	}
}
