/*
 * Result type of BannersQryRequest: the base response plus a list of Banner beans.
 */
package com.iflytek.uvoice.http.result;

import com.iflytek.net.http.BaseResponse;
import com.iflytek.domain.bean.Banner;

import java.util.ArrayList;

public class Banners_qryResult extends BaseResponse {
    public ArrayList<Banner> banners;
}
