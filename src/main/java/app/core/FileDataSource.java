/*
 * Reads a file through the DataSource interface. open records the path. read opens a
 * FileInputStream on its first call and then continues from the current position. close and delete
 * release the stream. If the stream can't be opened or a read fails, both the path and the stream
 * are cleared, so size and read return -1 until open runs again.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import unnamed.DataSource;

public final class FileDataSource implements DataSource {
	private File file = null;
	private FileInputStream stream = null;

	@Override
	public final boolean delete() {
		boolean result = false;
		if (file != null) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			stream = null;
			File theFile = file;
			file = null;
			// The path is cleared before the delete call, so the source is closed whether or not
			// the delete succeeds.
			result = theFile.delete();
		}
		return result;
	}
	
	@Override
	public final long size() {
		if (file == null) {
			return -1L;
		}
		return file.length();
	}

	@Override
	public final int read(byte[] buffer, int size) {
		if (file == null) {
			return -1;
		}
		if (stream == null) {
			try {
				stream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				// A file missing at first read clears the path, so size also reports -1 from then
				// on.
				file = null;
				return -1;
			}
		}
		try {
			return stream.read(buffer, 0, size);
		} catch (Exception e) {
			try {
				stream.close();
			} catch (IOException e2) {
			}
			stream = null;
			file = null;
		}
		return -1;
	}

	@Override
	public final void close() {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		stream = null;
		file = null;
	}

	@Override
	public final boolean open(String name, OpenMode mode) {
		// Only EXISTING checks the path; other modes always succeed. A stream still open on the
		// previous file is closed first.
		close();
		file = new File(name);
		boolean existing = mode == DataSource.OpenMode.EXISTING;
		boolean error = false;
		if (existing) {
			error = !file.exists();
		}
		if (error) {
			file = null;
		}
		return !error;
	}
	
	static {
		Registry.register(NativeLoader.class);
	}
}
