// Stand-in for com.google.android.gms.tasks (see Task.java).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
