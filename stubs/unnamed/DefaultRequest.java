// Stand-in for the speech-recognition SDK (outside code): a request named by a key (a transaction name).
package unnamed;

import java.util.List;

public class DefaultRequest extends Request
{
	public DefaultRequest(String baseUrl, int retryCount, List parts, String key, ResultHandler handler, Loader.Listener listener)
	{
		super(baseUrl, retryCount, key, parts, handler, listener);
	}
}
