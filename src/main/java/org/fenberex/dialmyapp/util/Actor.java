package org.fenberex.dialmyapp.util;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;

/**
 * Runs its tasks one after another, in the order given, on the application's shared executor.
 */
public class Actor implements Executor {
    private final Context context;
    private final String name;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    private boolean running;

    public Actor(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            if (running)
                return;
            running = true;
        }
        schedule();
    }

    private void schedule() {
        final BaseApplication application = InjectingRef.getApplicationInstance(context);
        final Runnable drain = new Runnable() {
            @Override
            public void run() {
                drain();
            }

            @Override
            public String toString() {
                return name;
            }
        };
        if (application != null && application.sharedExecutor != null) {
            application.execute(drain);
        } else {
            new Thread(drain, name).start();
        }
    }

    private void drain() {
        while (true) {
            final Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
                if (task == null) {
                    running = false;
                    return;
                }
            }
            try {
                task.run();
            } catch (Throwable error) {
                BaseApplication.w(name + " task failed", error);
            }
        }
    }
}
