package com.google.android.gms.b;

import android.app.Activity;

/**
 * Stand-in for the game services' Task: a task that has already finished, with a result or an
 * exception. Listeners run at once.
 */
public class e<T> {

    private final T result;
    private final Exception exception;

    public e(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean a() {
        return exception == null;
    }

    /** The result. */
    public T b() {
        return result;
    }

    /** The exception of a failed task. */
    public Exception c() {
        return exception;
    }

    /** The result, or the exception when it is an X. */
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return result;
    }

    /** On success. */
    public e<T> a(c<T> listener) {
        if (a()) {
            listener.a(result);
        }
        return this;
    }

    /** On failure. */
    public e<T> a(b listener) {
        if (!a()) {
            listener.a(exception);
        }
        return this;
    }

    /** On completion. */
    public e<T> a(Activity activity, a_2<T> listener) {
        listener.a(this);
        return this;
    }
}
