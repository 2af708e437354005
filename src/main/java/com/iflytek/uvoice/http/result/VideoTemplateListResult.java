/*
 * Result type of VideoTemplateRequest, also saved per prog by HomepageCache: a list of
 * VideoTemplate beans.
 */
package com.iflytek.uvoice.http.result;

import com.iflytek.net.http.BaseResponse;
import com.iflytek.domain.bean.VideoTemplate;

import java.util.ArrayList;

public class VideoTemplateListResult extends BaseResponse {
    public ArrayList<VideoTemplate> templates;
}
