// Stand-in for the speech-recognition SDK (outside code): a text result.
package app.core;

public interface StringSupplier
{
	String get();
}
