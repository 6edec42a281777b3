// Stand-in for the speech-recognition SDK (outside code): a readable data source its native code opens by name.
package unnamed;

public interface DataSource
{
	/** EXISTING needs the named data to be there already; CREATE does not. */
	enum OpenMode
	{
		EXISTING,
		CREATE
	}

	boolean open(String name, OpenMode mode);

	int read(byte[] buffer, int size);

	long size();

	void close();

	boolean delete();
}
