/*
 * Built straight from a fastjson object; getString gives null for a missing key, so either field
 * may be null.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A tag shown on a speaker, such as a style or a use.
 */
public class Label implements Serializable {
    public String label_id;
    public String label_name;

    public Label(JSONObject json) {
        label_id = json.getString("label_id");
        label_name = json.getString("label_name");
    }
}
