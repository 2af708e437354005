/*
 * Speaker request for one prog: sends the int prog id under "prog_id" with the name
 * "speakers_qry_by_prog", and overrides parse so the answer's JSON is turned into a
 * SpeakersQryByProgResult by hand, not left to BaseRequest.
 */
package com.iflytek.uvoice.http.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.net.http.BaseRequest;
import com.iflytek.net.http.BaseResponse;
import com.iflytek.net.http.ResponseListener;
import com.iflytek.uvoice.http.result.SpeakersQryByProgResult;
import com.iflytek.uvoice.model.Speaker;

import java.util.ArrayList;

public class SpeakersQryRequest extends BaseRequest {
    public SpeakersQryRequest(ResponseListener listener, int progId) {
        super(listener, "speakers_qry_by_prog", SpeakersQryByProgResult.class);
        params.put("prog_id", progId);
    }

    /**
     * Speakers are built with Speaker(JSONObject), which reads the server's snake_case keys.
     */
    @Override
    protected BaseResponse parse(JSONObject json) {
        SpeakersQryByProgResult result = new SpeakersQryByProgResult();
        // code and desc are copied as strings straight from the top-level JSON.
        result.code = json.getString("code");
        result.desc = json.getString("desc");
        JSONArray speakers = json.getJSONArray("speakers");
        // With no "speakers" array, result.speakers stays null rather than empty, so callers can
        // tell an answer without the list from an empty list.
        if (speakers != null) {
            result.speakers = new ArrayList<>();
            // Keeps the server's order: an array of 3 objects gives a list of 3 Speakers, in the
            // same order.
            for (int i = 0; i < speakers.size(); i++) {
                result.speakers.add(new Speaker(speakers.getJSONObject(i)));
            }
        }
        return result;
    }
}
