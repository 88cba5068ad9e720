// Stand-in for the Facebook SDK's FacebookCallback (com.facebook), called members only.
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
