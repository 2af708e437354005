/*
 * Category request: gives BaseRequest the name "category_qry_by_prog" and CategoryQryByProgResult
 * as the result type, and puts the int prog id under "prog_id".
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.CategoryQryByProgResult;

public class CategoryQryRequest extends BaseRequest {
    public CategoryQryRequest(ResponseListener listener, int progId) {
        super(listener, "category_qry_by_prog", CategoryQryByProgResult.class);
        params.put("prog_id", progId);
    }
}
