// Stand-in for Play feature delivery's tasks (not served in this form): a result that comes
// later, handed to the listeners added before or after it comes.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<ResultT> {
    private boolean complete = false;
    private ResultT result;
    private Exception exception;
    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        successListeners.add(listener);
        if (complete && exception == null) {
            // Runs at once on the calling thread; a real task posts the call to the main thread.
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete && exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    /** Completes the task with a result, or with a failure when e is not null. */
    public void complete(ResultT value, Exception e) {
        complete = true;
        result = value;
        exception = e;
        if (e == null) {
            for (OnSuccessListener<? super ResultT> l : successListeners) {
                l.onSuccess(value);
            }
        } else {
            for (OnFailureListener l : failureListeners) {
                l.onFailure(e);
            }
        }
    }
}
