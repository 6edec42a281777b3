package app.core;

import java.util.HashMap;

/**
 * Writes a value as JSON with the writer registered for its class or, failing that, for the
 * nearest of its superclasses and interfaces.
 */
public class WriterContext {
	public final Writers writers = new Writers();

	public void write(Object value, StringBuilder sb) {
		if (value == null) {
			sb.append("null");
			return;
		}
		// Arrays of any reference type share the Object[] writer.
		BaseWriter writer = writers.find(value instanceof Object[] ? Object[].class : value.getClass());
		if (writer == null) {
			throw new IllegalArgumentException("No JSON writer for " + value.getClass().getName());
		}
		writer.write(value, sb);
	}

	public static final class Writers {
		private final HashMap<Class<?>, BaseWriter> registered = new HashMap<Class<?>, BaseWriter>();

		private final ComputingMap<Class<?>, BaseWriter> found = new ComputingMap<Class<?>, BaseWriter>(
			new MapCache(new HashMap(), MapFactory.Options.StabilityLevel.STABLE, (byte) 0),
			new Functions.FunctionHolder<Class<?>, BaseWriter>() {
				public BaseWriter convert(Class<?> type) {
					for (Class<?> c : HierarchyCache.getHierarchy(type)) {
						BaseWriter writer = registered.get(c);
						if (writer != null) {
							return writer;
						}
					}
					return null;
				}
			});

		public void register(Class<?> type, BaseWriter writer) {
			registered.put(type, writer);
			found.clear();
		}

		BaseWriter find(Class<?> type) {
			return found.get(type);
		}
	}
}
