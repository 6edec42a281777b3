/*
 * Mutable holder for an integer code, which defaults to 0.
 */
package app.core;

public final class ErrorCode {

    public int code;

    public ErrorCode( int code ){
        this.code = code;
    }

    public ErrorCode(){
        this(0);
    }
}
