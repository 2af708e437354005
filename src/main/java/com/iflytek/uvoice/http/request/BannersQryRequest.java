/*
 * Banner request: gives BaseRequest the name "banners_qry" and Banners_qryResult as the result
 * type, and puts the given name under "name".
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.Banners_qryResult;

public class BannersQryRequest extends BaseRequest {
    public BannersQryRequest(String name, ResponseListener listener) {
        super(listener, "banners_qry", Banners_qryResult.class);
        params.put("name", name);
    }
}
