// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) { this.data = data; }

    public T get() { return data; }
}
