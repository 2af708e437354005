/*
 * Result type that SpeakersQryRequest.parse fills by hand, also saved per prog by HomepageCache.
 */
package com.iflytek.uvoice.http.result;

import com.iflytek.net.http.BaseResponse;
import com.iflytek.uvoice.model.Speaker;

import java.util.ArrayList;

public class SpeakersQryByProgResult extends BaseResponse {
    public ArrayList<Speaker> speakers;
}
