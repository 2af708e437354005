/*
 * Template list request: gives BaseRequest the name "video_templates_qry" and
 * VideoTemplatesRequestResult as the result type, and puts the type under "template_type".
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.VideoTemplatesRequestResult;

public class VideoTemplatesRequest extends BaseRequest {
    public VideoTemplatesRequest(String type, ResponseListener listener) {
        super(listener, "video_templates_qry", VideoTemplatesRequestResult.class);
        params.put("template_type", type);
    }
}
