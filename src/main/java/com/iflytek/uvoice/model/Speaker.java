/*
 * Serializable speaker model filled either by the empty constructor or from a fastjson JSONObject.
 * Each field is copied only when its key is present. Two price lists exist, and getPriceCount
 * picks between them by speakerType: realPrices when the type is 1, and otherwise
 * realAnchorPrices, which is parsed from ext_field. The remaining methods derive display amounts,
 * check for a free price, match speaker codes, and decide on the upgrade guide from the
 * application's appConfig.
 */
package com.iflytek.uvoice.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.NumberUtils;
import com.iflytek.common.util.StringUtils;
import com.iflytek.domain.bean.Label;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.http.result.config.AppBaseConfigResult;
import com.uvoice.peiyinmofangxiu.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Speaker implements Serializable {
    /**
     * Numeric form of usedTimes; it is set only when the JSON constructor reads used_times.
     */
    public int usedTimesInt;

    public String speakerNo;
    public String categoryId;
    public String speakerName;
    public int speakerType;
    public String speakerGender;
    public String imgUrl;
    public String audioUrl;
    public String mvUrl;
    public String speakerLanguage;
    public String speakerStyle;
    public String speakerSpecialty;
    public String defaultRate;
    public String defaultVolume;
    public String speakerDesc;
    public String priceDesc;
    public String usedTimes;
    public String popLevel;
    public ArrayList<Label> labels;
    public String extField;
    public String shopMobileUrl;
    public String shopPcUrl;
    public String shopProductId;
    public String speakerCode;
    public String speakerLocked;

    /**
     * 标志当前发音人的使用模式（可使用但不可自由编辑 or 可位置编辑），当等于1时是前者。
     */
    public int usingMode;

    /**
     * True only when the JSON watermark value parses to 1.
     */
    public boolean watermark;

    public int isVip;

    /**
     * The JSON constructor does not fill this list; getRealPriceCount and isFree treat null as
     * empty.
     */
    public ArrayList<SpeakerPrice> realPrices;

    /**
     * 后端返回需要处理ext_field
     */
    public ArrayList<SpeakerPrice> realAnchorPrices;

    /**
     * 发音人列表展示的价格(实际使用的折扣或没有使用折扣)
     */
    public String calcRealAmount;

    /**
     * 发音人列表展示的原价
     */
    public String calcSourceAmount;

    /**
     * 描述信息(满X次即可节省...)
     */
    public String numberDescInfo;

    public String getRealAmountYuan() {
        // The amount string is passed as is to PayOrder.getYuan, so a null calcRealAmount reaches
        // that call unchanged.
        return PayOrder.getYuan(calcRealAmount);
    }

    public boolean isInCodes(String[] codes) {
        // This returns false for null or empty codes, or an empty speakerCode. Matching is exact
        // and case-sensitive: with codes {"a","b"} and speakerCode "b" it returns true, and with
        // "B" it returns false.
        if (codes != null && codes.length > 0 && !StringUtils.isEmpty(speakerCode)) {
            for (String code : codes) {
                if (speakerCode.equals(code)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String[] getTtsSpeakers(Context context) {
        // The codes come from a string array resource, which suits passing the result straight to
        // isInCodes.
        return context.getResources().getStringArray(R.array.tts_speakers);
    }

    public String getSourceAmountYuan() {
        return PayOrder.getYuan(calcSourceAmount);
    }

     public int getRealPriceCount() {
         return realPrices != null ? realPrices.size() : 0;
     }

    /**
     * 是否显示升级到形象发音人引导浮层
     */
    public boolean shouldShowVirtualAnchorGuide() {
        // appConfig is a public field on the application object and may not be set yet; in that
        // case, or when upgradeGuide is missing, the guide is not shown. It needs the server flag
        // and speakerLocked equal to "1".
        AppBaseConfigResult appConfig = UVoiceApplication.getInstance().appConfig;
        // 服务端配置 && 专属发音人  && 未解锁
        return appConfig != null && appConfig.upgradeGuide != null && appConfig.upgradeGuide.isVirtualAnchorGuide() && StringUtils.isNotEmpty(speakerLocked) && speakerLocked.equals("1");
    }

    public int getRealAnchorPriceCount() {
        return realAnchorPrices != null ? realAnchorPrices.size() : 0;
    }

    public boolean isFree() {
        // Only realPrices is checked, never realAnchorPrices. Example: real amounts [300, 0]
        // return true on the second entry, [300, 500] return false, and a null or empty list
        // returns false.
        if (getRealPriceCount() > 0) {
            for (SpeakerPrice price : realPrices) {
                if (price.real_amount <= 0) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    public boolean isUsingModeOne() {
        return usingMode == 1;
    }

    public Speaker() {
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the field names; realPrices, realAnchorPrices
        // and hasRequest are printed with their field names.
        return "Speaker{" +
                "speaker_no='" + speakerNo + '\'' +
                ", category_id='" + categoryId + '\'' +
                ", speaker_name='" + speakerName + '\'' +
                ", speaker_type=" + speakerType +
                ", speaker_gender='" + speakerGender + '\'' +
                ", img_url='" + imgUrl + '\'' +
                ", audio_url='" + audioUrl + '\'' +
                ", mv_url='" + mvUrl + '\'' +
                ", speaker_language='" + speakerLanguage + '\'' +
                ", speaker_style='" + speakerStyle + '\'' +
                ", speaker_specialty='" + speakerSpecialty + '\'' +
                ", default_rate='" + defaultRate + '\'' +
                ", default_volume='" + defaultVolume + '\'' +
                ", speaker_desc='" + speakerDesc + '\'' +
                ", price_desc='" + priceDesc + '\'' +
                ", used_times='" + usedTimes + '\'' +
                ", used_times_int=" + usedTimesInt +
                ", pop_level='" + popLevel + '\'' +
                ", labels=" + labels +
                ", ext_field='" + extField + '\'' +
                ", shop_mobile_url='" + shopMobileUrl + '\'' +
                ", shop_pc_url='" + shopPcUrl + '\'' +
                ", shop_product_id='" + shopProductId + '\'' +
                ", speaker_code='" + speakerCode + '\'' +
                ", speaker_locked=" + speakerLocked +
                ", using_mode=" + usingMode +
                ", watermark=" + watermark +
                ", is_vip=" + isVip +
                ", realPrices=" + realPrices +
                ", realAnchorPrices=" + realAnchorPrices +
                ", calc_real_amount='" + calcRealAmount + '\'' +
                ", calc_source_amount='" + calcSourceAmount + '\'' +
                ", number_desc_info='" + numberDescInfo + '\'' +
                ", hasRequest=" + hasRequest +
                '}';
    }

    public int getPriceCount() {
        // Example: a speaker with type 0 and three ext_field entries returns 3; type 1 returns the
        // size of realPrices instead.
        return speakerType == 1 ? getRealPriceCount() : getRealAnchorPriceCount();
    }

    /**
     * 是否已经请求接口
     */
    public boolean hasRequest;

    /**
     * jsonObject must not be null. Keys that are missing leave the Java defaults: null, 0 or
     * false.
     */
    public Speaker(JSONObject jsonObject) {
        if (jsonObject.containsKey("speaker_no"))
            this.speakerNo = jsonObject.getString("speaker_no");
        if (jsonObject.containsKey("category_id"))
            this.categoryId = jsonObject.getString("category_id");
        if (jsonObject.containsKey("speaker_name"))
            this.speakerName = jsonObject.getString("speaker_name");
        if (jsonObject.containsKey("speaker_type"))
            this.speakerType = NumberUtils.parseInt(jsonObject.getString("speaker_type"));
        if (jsonObject.containsKey("speaker_gender"))
            this.speakerGender = jsonObject.getString("speaker_gender");
        if (jsonObject.containsKey("img_url"))
            this.imgUrl = jsonObject.getString("img_url");
        if (jsonObject.containsKey("audio_url"))
            this.audioUrl = jsonObject.getString("audio_url");
        if (jsonObject.containsKey("mv_url"))
            this.mvUrl = jsonObject.getString("mv_url");
        if (jsonObject.containsKey("speaker_language"))
            this.speakerLanguage = jsonObject.getString("speaker_language");
        if (jsonObject.containsKey("speaker_style"))
            this.speakerStyle = jsonObject.getString("speaker_style");
        if (jsonObject.containsKey("speaker_specialty"))
            this.speakerSpecialty = jsonObject.getString("speaker_specialty");
        if (jsonObject.containsKey("default_rate"))
            this.defaultRate = jsonObject.getString("default_rate");
        if (jsonObject.containsKey("default_volume"))
            this.defaultVolume = jsonObject.getString("default_volume");
        if (jsonObject.containsKey("speaker_desc"))
            this.speakerDesc = jsonObject.getString("speaker_desc");
        if (jsonObject.containsKey("price_desc"))
            this.priceDesc = jsonObject.getString("price_desc");
        if (jsonObject.containsKey("used_times")) {
            this.usedTimes = jsonObject.getString("used_times");
            // Both the raw string and its parsed int are kept, so callers can show one and sort by
            // the other.
            this.usedTimesInt = NumberUtils.parseInt(this.usedTimes);
        }
        if (jsonObject.containsKey("pop_level"))
            this.popLevel = jsonObject.getString("pop_level");

        if (jsonObject.containsKey("ext_field")){
            // ext_field is kept as a raw string and is also parsed as an array of price objects.
            this.extField = jsonObject.getString("ext_field");
            try {
                // Any parse error is ignored. realAnchorPrices is then left null, or holds the
                // items added before the error.
                JSONArray priceArray = jsonObject.getJSONArray("ext_field");
                if (priceArray != null) {
                    realAnchorPrices = new ArrayList<>();
                    for (Object priceItem : priceArray) {
                        realAnchorPrices.add(new SpeakerPrice((JSONObject) priceItem));
                    }
                }
            } catch (Exception e) {
            }
        }

        if (jsonObject.containsKey("shop_mobile_url"))
            this.shopMobileUrl = jsonObject.getString("shop_mobile_url");
        if (jsonObject.containsKey("shop_pc_url"))
            this.shopPcUrl = jsonObject.getString("shop_pc_url");
        if (jsonObject.containsKey("shop_product_id"))
            this.shopProductId = jsonObject.getString("shop_product_id");
        if (jsonObject.containsKey("speaker_code"))
            this.speakerCode = jsonObject.getString("speaker_code");
        if (jsonObject.containsKey("speaker_locked"))
            this.speakerLocked = jsonObject.getString("speaker_locked");
        if (jsonObject.containsKey("using_mode")) {
            this.usingMode = NumberUtils.parseInt(jsonObject.getString("using_mode"));
        }
        if (jsonObject.containsKey("labels")) {
            // Unlike ext_field, label parsing is not wrapped in a try, so an element that is not a
            // JSON object throws out of the constructor.
            JSONArray labelArray = jsonObject.getJSONArray("labels");
            if (labelArray != null) {
                labels = new ArrayList<>();
                for (Object jsonItem : labelArray) {
                    labels.add(new Label((JSONObject) jsonItem));
                }
            }
        }
        if (jsonObject.containsKey("watermark")) {
            // Example: "1" gives true, while "0" or any other number gives false.
            this.watermark = NumberUtils.parseInt(jsonObject.getString("watermark")) == 1;
        }
        if (jsonObject.containsKey("is_vip")) {
            // This is read with getIntValue rather than NumberUtils; fastjson returns 0 for a null
            // value.
            this.isVip = jsonObject.getIntValue("is_vip");
        }
    }
}
