/*
 * Loader task base that yields a StringSupplier through a handler wrapping a new StringHolder. It
 * keeps one DefaultRequest at a time per loader.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultRequest;
import unnamed.Loader;
import unnamed.Request;
import unnamed.ResultHandler;

abstract class LoaderBase extends LoaderTask<StringSupplier> {

	LoaderBase(Loader loader, String producer, String key, ArrayList buffers) {
		super(loader, producer, buffers);

		this.key = key;
	}

	@Override
	protected final ResultHandler<StringSupplier> createHandler() {
		return new StringHolderHandler(new StringHolder());
	}

	@Override
	protected final Request createRequest(Loader loader, String base, List parts, ResultHandler handler, Runnable cb) {
		// An inactive loader gets no request, and null is returned.
		if (!loader.active)
			return null;

		// The previous request is cancelled and the loader reset before the new request becomes
		// current.
		if (loader.current != null)
			loader.current.cancel();

		loader.reset();

		final DefaultRequest request = new DefaultRequest(loader.baseUrl, loader.retryCount, parts, key, handler, new Loader.Listener(loader, cb));
		loader.current = request;

		return request;
	}

	private final String key;
}
