/*
 * Supplier whose get returns the value field as stored, null until assigned.
 */
package app.core;

final class StringHolder implements StringSupplier
{
	String value;
	
	@Override
	public final String get()
	{
		return this.value;
	}

}
