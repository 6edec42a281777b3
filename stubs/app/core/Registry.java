// Stand-in for the speech-recognition SDK (outside code): the list of classes its native code calls into.
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class Registry
{
	static final List<Class<?>> classes = new ArrayList<Class<?>>();

	public static synchronized void register(Class<?> type)
	{
		if (!classes.contains(type))
			classes.add(type);
	}
}
