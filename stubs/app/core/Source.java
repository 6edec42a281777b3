// Stand-in for the speech-recognition SDK (outside code): an audio source type.
package app.core;

public interface Source
{
}
