package io.reactivex.internal.a;

import io.reactivex.q;

public interface b_2<T> {

    q<T> p_();
}
