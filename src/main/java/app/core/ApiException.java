/*
 * Carries a BillingResult (code and message) as a checked exception; the BillingResult message
 * becomes the exception message, and a cause can be attached.
 */
package app.core;

public final class ApiException extends Exception {

	BillingResult error;
	
    public ApiException(final int code, final String message) {
        this(new BillingResult(code, message));
    }

	private ApiException(BillingResult error, Exception ex) {
		super(error.message, ex);
		this.error = error;	
		
	}

	private ApiException(final BillingResult error) {
		this(error, null);
	}

	public ApiException(int code, String message, Exception ex) {
		this(new BillingResult(code, message), ex);
	}

}
