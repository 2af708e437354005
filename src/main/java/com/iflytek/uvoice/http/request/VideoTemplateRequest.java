/*
 * Request for one page of video templates of a prog: puts start, size, the int prog id and the
 * template type into params under snake_case keys.
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.VideoTemplateListResult;

public class VideoTemplateRequest extends BaseRequest {
    public VideoTemplateRequest(ResponseListener listener, int start, int size, int progId, String templateType) {
        super(listener, "video_template_qry_by_prog", VideoTemplateListResult.class);
        params.put("start", start);
        params.put("size", size);
        params.put("prog_id", progId);
        params.put("template_type", templateType);
    }

    /**
     * A fixed value that callers can pass as templateType; it is always "1".
     */
    public static String defaultTemplateType() {
        return "1";
    }
}
