// Stand-in for the speech-recognition SDK (outside code): builds a request's result from the texts of the reply and
// keeps it in result.
package unnamed;

import java.util.List;

public abstract class ResultHandler<T>
{
	public T result;

	public abstract void handle(List<String> texts);
}
