package app.core;

/** Function types for ComputingMap's loader. */
final class Functions {
	interface FunctionHolder<K, V> extends Converter<K, V> {
	}
}
