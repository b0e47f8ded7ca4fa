/*
 * Routes every call into the core engine through a single-thread executor, so the core is only
 * ever called from one worker thread, in the order the calls were queued. The constructor creates
 * the pool and then queues the client callback, the config JSON, a version query and the persisted
 * state, so the core receives these before any later update or execute call. Most public methods
 * queue work and return at once; getVersion and shutdown block for up to one second waiting for
 * their result. Fields and the pool are guarded by the class-wide lock, which all instances share,
 * and execute also takes a static lock of its own.
 */
package com.lorvivel.ratatouille;

import android.util.Log;

import com.lorvivel.ratatouille.channels.IRatatouilleChannelData;
import com.lorvivel.ratatouille.channels.RatatouilleChannelName;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Ratatouille {
    /**
     * Also used by logException, so errors raised on the worker thread can reach the host's log.
     */
    private RatatouilleClientCallback ratatouilleClientCallback;
    private RatatouilleConfig ratatouilleConfig;
    /**
     * The single worker. shutdown sets it to null, and the next queued call creates a new one.
     */
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Cached result of the core's getVersion. It is null until a query succeeds, or after a query
     * times out or fails.
     */
    private String mVersion;
    /**
     * A static lock, so executeCore calls are serialised across instances even though each
     * instance has its own worker thread.
     */
    private static final Object EXECUTE_LOCK = new Object();

    /**
     * @param clientCallback : a callback instance in order for ratatouille to communicate with the library that created it.
     *              responsible for fetching data on the needed channels, exact location on demand, persistence updates etc.
     * @param config : the ratatouille configuration
     * @param persistentData : a previously obtained instance of RatatouillePersistence to pass the persistent data that needs to be kept
     *
     */
    public Ratatouille(RatatouilleClientCallback clientCallback, RatatouilleConfig config, RatatouillePersistence persistentData) {
        // The constructor runs under the same class lock as every mutator, so no other thread can
        // queue work between these setup steps.
        synchronized (Ratatouille.class) {
            initThreadPool();
            setClientCallback(clientCallback);
            setConfig(config);
            init(persistentData);
            if(clientCallback!=null)
                clientCallback.logMessage("Ratatouille created [version: "+getVersion()+"]");
        }
    }

    private void initThreadPool() {
        // One core thread with an unbounded FIFO queue: tasks never run concurrently, and execute
        // is never refused for lack of capacity. The three-minute keep-alive applies only to
        // threads above the core size, so the single thread stays alive.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    }

    private void setClientCallback(final RatatouilleClientCallback clientCallback) {
        synchronized (Ratatouille.class) {
            // The callback is stored before the core task is queued, so logException can already
            // use it if that task fails.
            this.ratatouilleClientCallback = clientCallback;
            executeOnThreadPoolAsync(new Runnable() {
                @Override
                public void run() {
                    setClientCallbackCore(clientCallback);
                }
            });
        }
    }

    public void setConfig(final RatatouilleConfig config) {
        synchronized (Ratatouille.class) {
            ratatouilleConfig = config;
            // A null config, or one holding a null JSON object, skips both the core update and the
            // version refresh.
            if(config!=null && config.toJson()!=null) {
                executeOnThreadPoolAsync(new Runnable() {
                    @Override
                    public void run() {
                        // toJson is read again on the worker, so changes made to the JSON object
                        // before this task runs are included in the string sent to the core.
                        setConfigCore(config.toJson().toString());
                    }
                });
                // This runs after the config task because the queue is FIFO. If the callback and
                // config tasks take more than one second, the wait times out and mVersion becomes
                // null.
                mVersion = getVersion(true);
            }
        }
    }

    private void init(final RatatouillePersistence persistence) {
        synchronized (Ratatouille.class) {
            if(persistence!=null && persistence.toJson()!=null) {
                executeOnThreadPoolAsync(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("devlog","persistence : "+persistence.toJson().toString());
                        initCore(persistence.toJson().toString());
                    }
                });
            }
        }
    }

    /**
     * Both arguments are turned into strings on the worker. A null channelName or channelData
     * throws there; the wrapper logs the error and the listener is not called. When the update
     * succeeds, the listener receives null.
     */
    public void updateChannelData(final RatatouilleChannelName channelName, final IRatatouilleChannelData channelData, final OnRatatouilleFinishedListener onRatatouilleFinishedListener) {
        synchronized (Ratatouille.class) {
            try {
                executeOnThreadPoolAsync(new Runnable() {
                    @Override
                    public void run() {
                        updateChannelDataCore(channelName.name(), channelData.toJson().toString());
                        if (onRatatouilleFinishedListener != null)
                            onRatatouilleFinishedListener.onFinish(null);
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the worker thread, from executeAsync only.
     */
    private RatatouilleResult execute() {
        synchronized (EXECUTE_LOCK) {
            return executeCore();
        }
    }

    public String getVersion() {
        return getVersion(false);
    }

    /**
     * Queries the core only when nothing is cached or a refresh is forced. Otherwise it returns
     * the cached string without touching the pool.
     */
    private String getVersion(boolean forceRefresh) {
        if(mVersion==null || forceRefresh) {
            try {
                // executeOnThreadPoolSync logs its own failures and returns null, so after a
                // timeout or error the cache is left null and the next getVersion() call tries
                // again.
                mVersion = executeOnThreadPoolSync(new Callable<String>() {
                    public String call() throws Exception {
                        return getVersionCore();
                    }
                });
            } catch (Exception e) {
                logException(e);
            }
        }
        return mVersion;
    }

    /**
     * Sends the full stack trace text through the client callback if there is one. Otherwise it
     * prints to standard error.
     */
    private void logException(Exception e) {
        if(ratatouilleClientCallback != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();
            ratatouilleClientCallback.logMessage("ERROR: " + sStackTrace);
        }
        else {
            e.printStackTrace();
        }
    }

    public void shutdown() {
        synchronized (Ratatouille.class) {
            try {
                // shutdownCore queues behind all pending tasks. If the one-second wait times out,
                // the failure is logged inside executeOnThreadPoolSync and shutdown continues;
                // because shutdown() still runs tasks that are already queued, shutdownCore runs
                // later.
                executeOnThreadPoolSync(new Callable<Void>() {
                    public Void call() throws Exception {
                        shutdownCore();
                        return null;
                    }
                });

                threadPoolExecutor.shutdown();
                // Clearing the reference makes the next async or sync call build a fresh pool, so
                // the instance can be used again after shutdown.
                threadPoolExecutor = null;
            }
            catch (Exception e){
                logException(e);
            }
        }
    }

    /**
     * Wraps the task so that any exception is routed to logException rather than escaping the
     * worker thread's run loop.
     */
    private void executeOnThreadPoolAsync(final Runnable runnable) {
        synchronized (Ratatouille.class) {
            if(threadPoolExecutor == null) {
                initThreadPool();
            }

            try {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the class lock while waiting up to one second, so other threads calling the public
     * methods block for that long. On timeout or failure it returns null and the task's eventual
     * result is discarded. If called from the worker thread itself, the task queues behind the
     * current one, so the wait always times out.
     */
    private <T> T executeOnThreadPoolSync(Callable<T> callable)
    {
        synchronized (Ratatouille.class) {
            if(threadPoolExecutor == null) {
                initThreadPool();
            }

            T retValue = null;
            try{
                Future<T> future = threadPoolExecutor.submit(callable);
                retValue = future.get(1, TimeUnit.SECONDS);
            }
            catch (Exception e){
                logException(e);
            }

            return retValue;
        }
    }

    /**
     * The listener receives the RatatouilleResult from executeCore on the worker thread, after all
     * previously queued updates have been applied.
     */
    public void executeAsync(final OnRatatouilleFinishedListener onRatatouilleFinishedListener) {
        synchronized (Ratatouille.class) {
            executeOnThreadPoolAsync(new Runnable() {
                @Override
                public void run() {
                    RatatouilleResult result = execute();
                    if (onRatatouilleFinishedListener != null)
                        onRatatouilleFinishedListener.onFinish(result);
                }
            });
        }
    }

    static {
        try {
            // A load failure is only printed, so the class still initialises and the failure shows
            // up later, when the core is used.
            System.loadLibrary("ratatouille");
        } catch (java.lang.Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    // the native library's functions, served by its stand-in
    private final RatatouilleCore core = new RatatouilleCore();

    /**
     * Each of these delegates is called only from tasks running on the worker thread.
     */
    private void setClientCallbackCore(RatatouilleClientCallback clientCallback) { core.setClientCallback(clientCallback); }

    private void setConfigCore(String config) { core.setConfig(config); }

    private void updateChannelDataCore(String channelName, String channelData) { core.updateChannelData(channelName, channelData); }

    private void initCore(String persistentData) { core.init(persistentData); }

    private String getVersionCore() { return core.getVersion(); }

    private void shutdownCore() { core.shutdown(); }

    private RatatouilleResult executeCore() { return core.execute(); }

}
