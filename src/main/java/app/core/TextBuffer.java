/*
 * Holds a private 1024-character buffer, allocated on construction.
 */
package app.core;

final class TextBuffer {
    private char[] chars = new char[1024];
    
    TextBuffer() {
    }
}
