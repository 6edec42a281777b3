/*
 * Lists four limit states: inactive, at lower, at upper and equal.
 */
package app.core;

public enum LimitState {

	INACTIVE, AT_LOWER, AT_UPPER, EQUAL
}
