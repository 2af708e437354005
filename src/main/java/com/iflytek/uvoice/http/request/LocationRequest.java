/*
 * Location request: gives BaseRequest the name "location_qry" and LocationQryResult as the result
 * type, and puts the int type under "location_type".
 */
package com.iflytek.uvoice.http.request;

import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.LocationQryResult;

public class LocationRequest extends BaseRequest {
    public LocationRequest(ResponseListener listener, int locationType) {
        super(listener, "location_qry", LocationQryResult.class);
        params.put("location_type", locationType);
    }
}
