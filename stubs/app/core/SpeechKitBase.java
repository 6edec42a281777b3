// Stand-in for the speech-recognition SDK (outside code): base class of the public SpeechKit object.
package app.core;

public abstract class SpeechKitBase
{
}
