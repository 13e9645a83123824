// Stand-in for Play Games (play-services-games, not served): a loaded value, null inside when there is none.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
