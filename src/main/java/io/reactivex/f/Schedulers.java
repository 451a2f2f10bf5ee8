/*
 * Holds the default schedulers and hands them out through RxJavaPlugins hooks. The static block
 * runs when the class is first used and gives each init hook a Callable rather than a scheduler.
 * Each Callable reads a holder class, and only that read builds the scheduler. The public
 * accessors pass the stored scheduler through the plugin's on-hook on every call, except
 * trampoline(), which returns its instance directly.
 */
package io.reactivex.f;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class Schedulers {
    @NonNull
    static final Scheduler SINGLE;
    @NonNull
    static final Scheduler COMPUTATION;
    @NonNull
    static final Scheduler IO;
    @NonNull
    static final Scheduler TRAMPOLINE;
    @NonNull
    static final Scheduler NEW_THREAD;

    static {
        // Because the hooks get Callables, a handler installed in RxJavaPlugins can supply its own
        // scheduler, and the holder's default is built only if the Callable is called.
        SINGLE = RxJavaPlugins.initSingleScheduler(new SingleTask());
        COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationTask());
        IO = RxJavaPlugins.initIoScheduler(new IOTask());
        // Trampoline bypasses the plugin hooks both here and in trampoline().
        TRAMPOLINE = TrampolineScheduler.instance();
        NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());
    }

    @NonNull
    public static Scheduler computation() {
        // The on-hook runs on each call, so a handler set after class load can still swap the
        // scheduler returned here.
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    @NonNull
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    @NonNull
    public static Scheduler trampoline() {
        return TRAMPOLINE;
    }

    @NonNull
    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    /**
     * call delegates to scheduler(), whose first access to ComputationHolder loads that class and
     * builds its scheduler; the other three tasks follow the same pattern.
     */
    final static class ComputationTask implements Callable {
        public Scheduler call() throws Exception {
            return scheduler();
        }

        public Scheduler scheduler() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    final static class SingleTask implements Callable {
        public Scheduler call() throws Exception {
            return scheduler();
        }

        public Scheduler scheduler() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }

    final static class NewThreadTask implements Callable {
        public Scheduler call() throws Exception {
            return scheduler();
        }

        public Scheduler scheduler() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    final static class IOTask implements Callable {
        public Scheduler call() throws Exception {
            return scheduler();
        }

        public Scheduler scheduler() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    /**
     * Each holder's static block runs only when the class is first touched, which defers building
     * the scheduler until then.
     */
    static final class NewThreadHolder {
        static final Scheduler DEFAULT;

        static {
            DEFAULT = new io.reactivex.internal.schedulers.NewThreadScheduler();
        }

    }

    static final class IoHolder {
        static final Scheduler DEFAULT;

        static {
            DEFAULT = new io.reactivex.internal.schedulers.IoScheduler();
        }

    }

    static final class ComputationHolder {
        static final Scheduler DEFAULT;

        static {
            DEFAULT = new io.reactivex.internal.schedulers.ComputationScheduler();
        }

    }

    static final class SingleHolder {
        static final Scheduler DEFAULT;

        static {
            DEFAULT = new SingleScheduler();
        }
    }
}
