package app.core;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Named values in the order they were put; written as a JSON object. */
public class ValuePair extends LinkedHashMap<String, Object> {
	public ValuePair() {
	}

	public ValuePair(String key, Serializable value) {
		put(key, value);
	}
}
