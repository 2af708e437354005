/*
 * Request for a prog's works: puts the five arguments into params under snake_case keys. Unlike
 * the category and speaker requests, the prog id here is a String.
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.WorksQryByProgResult;

public class WorksQryRequest extends BaseRequest {
    public WorksQryRequest(ResponseListener listener, String progId, boolean recommendOnly, int start, int size, boolean newestFirst) {
        super(listener, "works_qry_by_prog", WorksQryByProgResult.class);
        params.put("prog_id", progId);
        params.put("recommend_only", recommendOnly);
        params.put("start", start);
        params.put("size", size);
        params.put("newest_first", newestFirst);
    }
}
