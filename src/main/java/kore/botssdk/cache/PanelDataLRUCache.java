package kore.botssdk.cache;

import android.util.LruCache;

/**
 * The cards' last loaded data by key, so a card shown again draws at once without a call.
 */
public class PanelDataLRUCache {
    private static final int MAX_ENTRIES = 50;
    private static PanelDataLRUCache instance;
    private final LruCache<String, Object> cache = new LruCache<>(MAX_ENTRIES);

    public static synchronized PanelDataLRUCache getInstance() {
        if (instance == null)
            instance = new PanelDataLRUCache();
        return instance;
    }

    public Object getEntry(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putEntry(String key, Object value) {
        if (key != null && value != null)
            cache.put(key, value);
    }

    public void clearAll() {
        cache.evictAll();
    }
}
