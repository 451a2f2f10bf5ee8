package io.reactivex.f;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class a_2 {
    @NonNull
    static final Scheduler a;
    @NonNull
    static final Scheduler b;
    @NonNull
    static final Scheduler c;
    @NonNull
    static final Scheduler d_3;
    @NonNull
    static final Scheduler e_3;

    static {
        a = RxJavaPlugins.initSingleScheduler(new h());
        b = RxJavaPlugins.initComputationScheduler(new b_2());
        c = RxJavaPlugins.initIoScheduler(new c());
        d_3 = TrampolineScheduler.instance();
        e_3 = RxJavaPlugins.initNewThreadScheduler(new f());
    }

    @NonNull
    public static Scheduler a() {
        return RxJavaPlugins.onComputationScheduler(b);
    }

    @NonNull
    public static Scheduler b() {
        return RxJavaPlugins.onIoScheduler(c);
    }

    @NonNull
    public static Scheduler c() {
        return d_3;
    }

    @NonNull
    public static Scheduler d() {
        return RxJavaPlugins.onSingleScheduler(a);
    }

    final static class b_2 implements Callable {
        public Scheduler call() throws Exception {
            return a();
        }

        public Scheduler a() throws Exception {
            return a_3.a;
        }
    }

    final static class h implements Callable {
        public Scheduler call() throws Exception {
            return a();
        }

        public Scheduler a() throws Exception {
            return g.a;
        }
    }

    final static class f implements Callable {
        public Scheduler call() throws Exception {
            return a();
        }

        public Scheduler a() throws Exception {
            return e.a;
        }
    }

    final static class c implements Callable {
        public Scheduler call() throws Exception {
            return a();
        }

        public Scheduler a() throws Exception {
            return d.a;
        }
    }

    static final class e {
        static final Scheduler a;

        static {
            a = new io.reactivex.internal.schedulers.NewThreadScheduler();
        }

    }

    static final class d {
        static final Scheduler a;

        static {
            a = new io.reactivex.internal.schedulers.IoScheduler();
        }

    }

    static final class a_3 {
        static final Scheduler a;

        static {
            a = new io.reactivex.internal.schedulers.ComputationScheduler();
        }

    }

    static final class g {
        static final Scheduler a;

        static {
            a = new SingleScheduler();
        }
    }
}
