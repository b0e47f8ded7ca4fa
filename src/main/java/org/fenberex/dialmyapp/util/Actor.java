package org.fenberex.dialmyapp.util;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Runs its tasks one after another, in the order given, on the application's shared executor.
 * As an application object its fields are injected when it is made.
 */
public class Actor extends AppAware<BaseApplication> implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    private boolean running;

    public Actor(Context context) {
        this(context, "Actor");
    }

    public Actor(Context context, String name) {
        super(context, name);
    }

    /**
     * The task joins this actor's queue after the delay.
     */
    @Override
    public void executeDelayed(final Runnable task, long delay, TimeUnit unit) {
        application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delay, unit);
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
