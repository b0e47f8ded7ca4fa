/*
 * Runs app work on a thread pool, on a single-thread scheduler, or on the main thread. Each task
 * is wrapped in a DecoratedRunnable, so one shared counter tracks every task that has been
 * submitted but has not yet finished. When the counter goes from 0 to 1, a partial wake lock is
 * acquired, and when it returns to 0 the lock is released, so the CPU stays awake while work is
 * pending. awaitEmpty polls that counter, and destroy waits on it before shutting both executors
 * down.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SharedExecutor extends Subsystem {

    /**
     * The queue is unbounded, so ThreadPoolExecutor never grows past the 8 core threads; extra
     * tasks wait in the queue, and the one-second keep-alive applies only to threads above the
     * core.
     */
    private static final int CORE_POOL_SIZE = 8;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new ExecutorThread(runnable);
        }
    };

    /**
     * The queue is static, so the pools of every SharedExecutor instance share it.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>();

    private final PowerManager.WakeLock wakeLock;
    /**
     * Counts wrappers that have been created but have not yet finished running; it drives the wake
     * lock and awaitEmpty.
     */
    private final AtomicInteger taskCounter = new AtomicInteger();
	/**
	 * The set is synchronized, but iterating it still requires holding its lock, as awaitEmpty
	 * does.
	 */
	private final Set<DecoratedRunnable> decorated = Collections.synchronizedSet(new HashSet<DecoratedRunnable>());

    private final ExecutorService executor;
    private final ScheduledExecutorService scheduledExecutor;

	private final Handler uiHandler;

    public SharedExecutor(Context application) {
        super(application, "SharedExecutor");

	    executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
	            TimeUnit.SECONDS, sPoolWorkQueue, threadFactory);

	    scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

	    uiHandler = new Handler(this.application.getMainLooper());
	    wakeLock = this.application.getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SharedExecutor Lock");
    }

    /**
     * Blocks the caller, polling every 100 ms and swallowing interrupts. Called from inside a
     * wrapped task, it never returns, because that task still counts itself.
     */
    public void awaitEmpty() {
		if (BaseApplication.IS_TEST && taskCounter.get() != 0) {
			synchronized (decorated) {
				for(DecoratedRunnable r: decorated) {
					i("Await: " + r.runnable);
				}
			}
		}
        while(taskCounter.get() != 0)
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // no op
            }
    }

    @Override
    public void destroy() {
        // Delayed tasks are counted from the moment they are scheduled, so waiting here lets them
        // reach the pool before the scheduler is shut down.
        awaitEmpty();
        scheduledExecutor.shutdown();
        executor.shutdown();
        try {
            executor.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // no op
        }
    }

    /**
     * The task is wrapped now, not when it fires, so the wake lock is held through the delay. For
     * example, a lone 5 s task moves the counter from 0 to 1 immediately and releases the lock
     * only after it runs.
     */
    protected void doExecuteDelayed(final Runnable runnable, long delay, TimeUnit unit) {
	    final DecoratedRunnable decorated = getDecorated(runnable);
        scheduledExecutor.schedule(new Runnable(){
	        @Override
	        public void run() {
				executor.execute(decorated);
	        }
        }, delay, unit);
    }



    protected void doExecute(Runnable runnable) {
        executor.execute(getDecorated(runnable));
    }

	/**
	 * An existing wrapper is passed through, because wrapping it again would increment the counter
	 * a second time for one run.
	 */
	public DecoratedRunnable getDecorated(Runnable runnable) {
		return runnable instanceof DecoratedRunnable ? (DecoratedRunnable)runnable : new DecoratedRunnable(runnable);
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	@Override
	public void runOnUiThread(Runnable run) {
		uiHandler.post(getDecorated(run));
	}

	@Override
	public void runOnUiThreadDelayed(Runnable run, long delayMillis, TimeUnit ignored) {
		uiHandler.postDelayed(getDecorated(run), delayMillis);
	}

	public class DecoratedRunnable implements Runnable {
        private final Runnable runnable;

        /**
         * The counter is incremented in the constructor, so a task counts as pending from
         * submission rather than from its start.
         */
        private DecoratedRunnable(Runnable runnable) {
	        int count = taskCounter.incrementAndGet();
	        if (BaseApplication.IS_TEST)
				i("SharedExecutor++: " + count +" tasks: " + runnable);
	        if (count == 1) {
		        if (BaseApplication.IS_TEST)
					i("SharedExecutor - not empty");
		        wakeLock.acquire();
	        }
            this.runnable = runnable;
            decorated.add(this);
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
	            e("Unhandled in SharedExecutor", e);
            } finally {
              	decorated.remove(this);
              	int count = taskCounter.decrementAndGet();
	            if (BaseApplication.IS_TEST)
					i("SharedExecutor--: " + count +" tasks: " + runnable);
	            if (count == 0) {
		            wakeLock.release();
		            if (BaseApplication.IS_TEST)
						i("SharedExecutor - empty");
	            }
            }
        }

		@Override
		public String toString() {
			return runnable.toString();
		}
	}

	private static class ExecutorThread extends Thread {
	    private static final AtomicInteger mCount = new AtomicInteger(1);

	    public ExecutorThread(Runnable r) {
		    // mCount is static, so thread names such as "SharedExecutor #1" and "#2" are unique
		    // across all pools.
		    super(r, "SharedExecutor #" + mCount.getAndIncrement());
	    }
    }

}
