/*
 * Receives the outcome of a request: the answer text, or a failure with no details.
 */
package com.common.theone.webview.network;

public interface OnRequestCallback {

    void onSuccess(String val);

    void onError();
}
