package io.reactivex.internal.a;

import io.reactivex.Observable;

public interface b_2<T> {

    Observable<T> p_();
}
