// Stand-in for the speech-recognition SDK (outside code): the class its native code is loaded through; no native
// library exists here.
package app.core;

public final class NativeLoader
{
}
