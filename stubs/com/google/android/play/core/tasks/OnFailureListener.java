// Stand-in for Play feature delivery's tasks (not served in this form): a task's failure.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
