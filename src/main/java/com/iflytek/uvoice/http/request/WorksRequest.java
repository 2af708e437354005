/*
 * Works request by type: gives BaseRequest the name "works_qry" and WorksRequestResult as the
 * result type, and puts the type under "works_type".
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.WorksRequestResult;

public class WorksRequest extends BaseRequest {
    public WorksRequest(String type, ResponseListener listener) {
        super(listener, "works_qry", WorksRequestResult.class);
        params.put("works_type", type);
    }
}
