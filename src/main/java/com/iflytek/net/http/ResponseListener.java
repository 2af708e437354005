/*
 * A single-method callback that a BaseRequest calls once for each start unless it was cancelled.
 */
package com.iflytek.net.http;

/**
 * Called on the main thread with flag 0 (parsed answer), 1 (network failure) or 2 (unreadable
 * answer). The response is always an instance of the request's own result class.
 */
public interface ResponseListener {
    void onResponse(BaseResponse response, int flag);
}
