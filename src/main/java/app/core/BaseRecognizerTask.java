/*
 * Builds the network request for a recognizer task and supplies its result handler. The loader's
 * current request is cancelled and replaced, and each handler wraps a fresh ResultHolder.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import unnamed.Loader.Listener;

abstract class BaseRecognizerTask
        extends LoaderTask<Completable>
{
    @Override
    protected final unnamed.Request createRequest( final unnamed.Loader loader, final String url, final List buffers, final unnamed.ResultHandler handler, final Runnable callback )
    {
        // An inactive loader yields null and leaves its current request untouched.
        if ( !loader.active ) return null;

        if ( loader.current != null ) loader.current.cancel();

        loader.reset();

        unnamed.Request request = new unnamed.Request(
                loader.baseUrl,
                loader.retryCount,
                url, buffers, handler, new Listener( loader, callback ));

        // Stored on the loader so that the next call can cancel it.
        loader.current = request;

        return request;
    }

    @Override
    protected final unnamed.ResultHandler<Completable> createHandler()
    {
        // Each call makes a new holder, so separate requests never share results.
        ResultHolder holder = new ResultHolder();
        return new ResultAdapter( holder );
    }

    BaseRecognizerTask( final unnamed.Loader loader, final String url, final ArrayList buffers )
    {
        super( loader, url, buffers );
    }
}
