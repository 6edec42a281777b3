package app.core;

/**
 * The answer of a billing operation: the store's response code (0 = OK, negative = the helper's own
 * errors) and a message.
 */
public class BillingResult {

	public int response;
	public String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}
}
