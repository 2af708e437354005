/*
 * Result type of CategoryQryRequest, also saved per prog by HomepageCache: a list of categories.
 */
package com.iflytek.uvoice.http.result;

import com.iflytek.net.http.BaseResponse;
import com.iflytek.domain.bean.Category;

import java.util.ArrayList;

public class CategoryQryByProgResult extends BaseResponse {
    public ArrayList<Category> categories;
}
