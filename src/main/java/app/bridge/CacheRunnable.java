package app.bridge;

/**
 * Defers the delivery of the plugin's reply to the cache request and reads the dispatcher's context
 * only when run.
 */
class CacheRunnable implements Runnable {
    final RequestDispatcher owner;
    final CacheRequest cache;
    final String packageName;
    final String reply;

    CacheRunnable(RequestDispatcher requestDispatcher, CacheRequest cacheRequest, String packageName, String reply) {
        owner = requestDispatcher;
        cache = cacheRequest;
        this.packageName = packageName;
        this.reply = reply;
    }

    @Override
    public void run() {
        cache.handle(owner.context, packageName, reply);
    }
}
