/*
 * A ValuePair that is also Labeled, and whose toString returns the JSON text from AppUtil.toJson.
 */
package app.core;

import java.io.Serializable;

import unnamed.AppUtil;

public final class NamedValue extends ValuePair implements Labeled
{
	public NamedValue()
	{
	}

	public NamedValue(String str, Serializable serializable)
	{
		super(str, serializable);
	}

	@Override
	public final String toString()
	{
		return AppUtil.toJson(this);
	}
}
