/*
 * Request for the base config: gives BaseRequest the listener, the name "app_base_config" and
 * AppBaseConfigResult as the result type, with no params.
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.config.AppBaseConfigResult;

public class AppBaseConfigRequest extends BaseRequest {
    public AppBaseConfigRequest(ResponseListener listener) {
        super(listener, "app_base_config", AppBaseConfigResult.class);
    }
}
