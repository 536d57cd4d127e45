package app.bridge;

/**
 * Defers one key/value delivery to the cache request and reads the dispatcher's context only when
 * run.
 */
class CacheRunnable implements Runnable {
    final RequestDispatcher owner;
    final CacheRequest cache;
    final String key;
    final String value;

    CacheRunnable(RequestDispatcher cacheDispatcher, CacheRequest cacheRequest, String key, String value) {
        owner = cacheDispatcher;
        cache = cacheRequest;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        cache.handle(owner.context, key, value);
    }
}
