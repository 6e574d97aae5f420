/*
 * Routes RxJava's computation, IO and new-thread schedulers to one shared scheduler. Every worker
 * posts to a single daemon-thread scheduled executor, so all such work runs one task at a time in
 * order. Each worker tracks its tasks in a CompositeSubscription. Unsubscribing a task cancels its
 * future, and unsubscribing the worker cancels all of them.
 */
package com.fenlavel.eldercare;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaSchedulersHook;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * RxJava's schedulers for runs on the JVM (named by the surefire argLine). RxJava's own schedulers probe
 * android.os.Build through the system class loader, where (outside Robolectric's sandbox) it cannot
 * initialise; these run their work on one daemon thread, as RxJava's computation scheduler would.
 */
public class JvmSchedulersHook extends RxJavaSchedulersHook {
    private static final Scheduler SCHEDULER = new Scheduler() {
        private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "rx-jvm");
                // A daemon thread does not keep the JVM alive once the tests end.
                t.setDaemon(true);
                return t;
            }
        });

        @Override
        public Worker createWorker() {
            return new Worker() {
                private final CompositeSubscription subs = new CompositeSubscription();

                @Override
                public Subscription schedule(Action0 action) {
                    // Immediate work is a zero-delay scheduled task, so it still queues behind
                    // earlier tasks on the one thread.
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(final Action0 action, long delay, TimeUnit unit) {
                    final Future<?> f = exec.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // cancel(false) does not interrupt, so a task the thread has already
                            // picked up can still get here after the worker is unsubscribed; this
                            // check keeps it from calling the action.
                            if (!subs.isUnsubscribed()) {
                                action.call();
                            }
                        }
                    }, delay, unit);
                    Subscription s = Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            // false lets an action that is already running finish; only tasks not
                            // yet started are dropped.
                            f.cancel(false);
                        }
                    });
                    // Added so that unsubscribing the worker cancels every task scheduled through
                    // it.
                    subs.add(s);
                    return s;
                }

                @Override
                public void unsubscribe() {
                    subs.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return subs.isUnsubscribed();
                }
            };
        }
    };

    @Override
    public Scheduler getComputationScheduler() {
        return SCHEDULER;
    }

    @Override
    public Scheduler getIOScheduler() {
        return SCHEDULER;
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return SCHEDULER;
    }
}
