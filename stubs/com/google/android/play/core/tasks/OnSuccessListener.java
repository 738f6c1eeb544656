// Stand-in for Play feature delivery's tasks (not served in this form): a task's success.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
