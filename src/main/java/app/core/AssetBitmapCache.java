/*
 * Keeps bitmaps decoded from the app's assets in a least-recently-used cache keyed by asset path
 * and capped by an estimated byte size. A lookup that misses calls create, which decodes the asset
 * through loadAsset. The cache then stores that bitmap and evicts older ones by the size sizeOf
 * reports.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public final class AssetBitmapCache
{
    LruCache<String, Bitmap> cache;

    AssetBitmapCache(final Context context)
    {

        // Budget of 2 MiB, 2097152 units, in the same byte units that sizeOf returns.
        this.cache = new LruCache<String, Bitmap>( (int) ( 1024L * 1024L * 2L ) )
        {

            @Override
            protected final Bitmap create( String path )
            {
                return loadAsset( context, path );
            }

            @Override
            protected final int sizeOf( String path, Bitmap bitmap )
            {
                // Counts four bytes per pixel; e.g. a 100 by 50 bitmap weighs 20000 against the
                // budget.
                return ( bitmap.getHeight() * bitmap.getWidth() ) << 2;
            }
        };
    }

    static Bitmap loadAsset(final Context activityContext, final String path)
    {
        // Load assets
        final AssetManager assetManager = activityContext.getResources().getAssets();
        InputStream istr = null;
        try
        {
            istr = assetManager.open( path );
        }
        catch ( final IOException e )
        {
            e.printStackTrace();
        }
        try
        {
            return BitmapFactory.decodeStream( istr );
        }
        finally
        {
            AdConfig.closeQuietly( istr );
        }
    }

    static AssetBitmapCache instance;
}
