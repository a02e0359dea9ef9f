// Stand-in for Play's in-app review tasks (the review flow lives in the Play Store app): told
// of a task's result.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
