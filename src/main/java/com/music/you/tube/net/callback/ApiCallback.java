/*
 * Receives the end of an ApiRequest.execute run. A null parse result goes to onNoData, and a
 * thrown exception goes to onFailed with its message.
 */
package com.music.you.tube.net.callback;

/**
 * Outcome of a backend request, delivered on the main thread. onStart runs on the caller's thread
 * before the request goes out.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public abstract void onNoData();

    public abstract void onFailed(String message);
}
