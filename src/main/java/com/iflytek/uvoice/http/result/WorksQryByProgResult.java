/*
 * Result type of WorksQryRequest, also saved per prog by HomepageCache: a list of works.
 */
package com.iflytek.uvoice.http.result;

import com.iflytek.net.http.BaseResponse;
import com.iflytek.domain.bean.Works;

import java.util.ArrayList;

public class WorksQryByProgResult extends BaseResponse {
    public ArrayList<Works> works;
}
