package unnamed;

/** The state handed to GameCallbacks.onError and handleTransition. */
public class ErrorInfo {
}
