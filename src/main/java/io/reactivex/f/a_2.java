package io.reactivex.f;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.j;
import io.reactivex.internal.schedulers.k;
import io.reactivex.y;

import java.util.concurrent.Callable;

public final class a_2 {
    @NonNull
    static final y a;
    @NonNull
    static final y b;
    @NonNull
    static final y c;
    @NonNull
    static final y d_3;
    @NonNull
    static final y e_3;

    static {
        a = io.reactivex.e.a_2.d(new h());
        b = io.reactivex.e.a_2.a(new b_2());
        c = io.reactivex.e.a_2.b(new c());
        d_3 = k.c();
        e_3 = io.reactivex.e.a_2.c(new f());
    }

    @NonNull
    public static y a() {
        return io.reactivex.e.a_2.a(b);
    }

    @NonNull
    public static y b() {
        return io.reactivex.e.a_2.b(c);
    }

    @NonNull
    public static y c() {
        return d_3;
    }

    @NonNull
    public static y d() {
        return io.reactivex.e.a_2.c(a);
    }

    final static class b_2 implements Callable {
        public y call() throws Exception {
            return a();
        }

        public y a() throws Exception {
            return a_3.a;
        }
    }

    final static class h implements Callable {
        public y call() throws Exception {
            return a();
        }

        public y a() throws Exception {
            return g.a;
        }
    }

    final static class f implements Callable {
        public y call() throws Exception {
            return a();
        }

        public y a() throws Exception {
            return e.a;
        }
    }

    final static class c implements Callable {
        public y call() throws Exception {
            return a();
        }

        public y a() throws Exception {
            return d.a;
        }
    }

    static final class e {
        static final y a;

        static {
            a = new io.reactivex.internal.schedulers.e();
        }

    }

    static final class d {
        static final y a;

        static {
            a = new io.reactivex.internal.schedulers.d();
        }

    }

    static final class a_3 {
        static final y a;

        static {
            a = new io.reactivex.internal.schedulers.a_2();
        }

    }

    static final class g {
        static final y a;

        static {
            a = new j();
        }
    }
}
