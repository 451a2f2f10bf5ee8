/*
 * Declares one method returning an Observable of the same element type.
 */
package io.reactivex.internal.a;

import io.reactivex.Observable;

public interface FuseToObservable<T> {

    Observable<T> fuseToObservable();
}
