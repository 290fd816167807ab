/*
 * Base for the caller's side of a request, typed by the parsed answer T. Subclasses must handle
 * success and failure. onStart does nothing unless overridden. Overriding isShowErrorMsg to return
 * false stops ApiManager from showing its own toast.
 */
package com.elbevik.android.common.callback;

/**
 * Callback of one request made through ApiManager. All methods run on the main thread:
 * onStart before the request goes out, then either onResponse with the parsed answer (ResultCode 1)
 * or onError with the code, a technical detail and the message meant for the user.
 */
public abstract class BaseRequestCallback<T> {

    public void onStart() {
    }

    public abstract void onResponse(T response);

    /**
     * @param errorCode    the server's ResultCode, the HTTP status, or ApiResponse.REQUEST_SERVER_EXCP
     * @param errorMessage technical detail (exception or HTTP status text)
     * @param errorDetail  the server's ResultMessage, null when the server gave none
     */
    public abstract void onError(int errorCode, String errorMessage, String errorDetail);

    /**
     * true: ApiManager also shows the server's message as a toast when the request fails.
     */
    public boolean isShowErrorMsg() {
        return true;
    }
}
