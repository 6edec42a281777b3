package app.core;

import java.util.Set;

/** A value made of labelled parts; written as a JSON object. */
public interface Labeled {
	Set<String> keySet();

	Object get(Object label);
}
