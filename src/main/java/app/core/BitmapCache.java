package app.core;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BitmapCache stores references to bitmaps to avoid recreation of images.
 * <P>The class uses strong references to Bitmap objects.</P>
 *
 */
public final class BitmapCache {

	/**
	 * Creates an instance of cache
	 */
	public BitmapCache(){
		// Access order is true, so iteration starts at the least recently used key. The
		// constructor always replaces the limit's initial value.
		cache = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>(10, 1.5f, true));
		currentSize = 0;
		// allow 15% of the maximum heap
		limit = (int) (Runtime.getRuntime().maxMemory() * 0.15f);
	}

	/**
	 * Puts a bitmap in the cache against key 'k'
	 *
	 * @param k 	- The key which the bitmap will be stored against
	 * @param v 	- The bitmap to be stored in the cache
	 */
	public final void put(final String k, final CacheEntry v){
		try {
			// When a key is replaced, the old bitmap's bytes are subtracted first so they are not
			// counted twice.
			if(cache.containsKey(k)){
				final Bitmap old = cache.get(k).bitmap;
				// Bytes are rowBytes times height: 400 row bytes by 100 rows is 40000. A null
				// bitmap counts as 0.
				currentSize -= old == null ? 0 : old.getRowBytes() * old.getHeight();
			}

			cache.put(k, v);
			final Bitmap added = v.bitmap;
			currentSize += added == null ? 0 : added.getRowBytes() * added.getHeight();

			// The new entry is most recently used and so is iterated last. It is evicted only if
			// the older entries do not free enough.
			if(currentSize > limit){
				// evict the least recently used entries until the size fits
				Iterator<Map.Entry<String, CacheEntry>> iter = cache.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<String, CacheEntry> entry = iter.next();
					final Bitmap evicted = entry.getValue().bitmap;
					currentSize -= evicted == null ? 0 : evicted.getRowBytes() * evicted.getHeight();
					// Evicted bitmaps leave the map but are not recycled here.
					iter.remove();

					if(currentSize <= limit)
						break;
				}
			}
		} catch (Throwable e) {
			// Any failure is printed and swallowed. currentSize may then disagree with the map.
			e.printStackTrace();
		}
	}
	
	/**
	 * This is the cache entry
	 *
	 */
	public final static class CacheEntry {

		/**
		 * Constructs this cache entry
		 *
		 * @param bitmap	- The bitmap to store.
		 * @param count		- The bitmap count.
		 */
		public CacheEntry(Bitmap bitmap, int count) {
			super();
			this.bitmap = bitmap;
			this.refCount = count;
			// New entries start pinned, so release() does nothing until pinned is cleared.
			this.pinned = true;
		}

		/**
		 * Recycles the bitmap unless the entry is pinned.
		 */
		public final void release() {
			// Exceptions thrown while recycling are ignored.
			try{
				if(pinned) return;
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			} catch(Exception e){}
		}

		public Bitmap bitmap; 	// The bitmap to recycle
		public int refCount; 	// The bitmap count
		public boolean pinned; 	// Prevents recycling when set
	}

	// The maximum bitmap size allocated
	private long limit = 1000 * 1000;

	// The current bitmap size allocated
	private long currentSize = 0;

	// This is our cache storage object. It stores the bitmap
	public Map<String, CacheEntry> cache;
}
