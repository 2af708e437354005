/*
 * Reads its amount from fastjson; getIntValue yields 0 when real_amount is missing, so the amount
 * is never unset.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One price of a speaker, in fen.
 */
public class SpeakerPrice implements Serializable {
    public int real_amount;

    public SpeakerPrice(JSONObject json) {
        real_amount = json.getIntValue("real_amount");
    }
}
