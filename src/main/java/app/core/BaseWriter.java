package app.core;

/** Appends one kind of value to a JSON text; nested values go back through the context. */
public abstract class BaseWriter {
	protected final WriterContext context;

	public BaseWriter(WriterContext context) {
		this.context = context;
	}

	public abstract void write(Object value, StringBuilder sb);
}
