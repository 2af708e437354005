/*
 * Saved to disk by HomepageCache, so the nested UpgradeGuide is serializable and gets written
 * along with the result.
 */
package com.iflytek.uvoice.http.result.config;

import com.iflytek.net.http.BaseResponse;

import java.io.Serializable;

/**
 * The app's base configuration: the config version and which upgrade guides the server enables.
 */
public class AppBaseConfigResult extends BaseResponse {
    public String version_num;
    public UpgradeGuide upgradeGuide;

    public static class UpgradeGuide implements Serializable {
        public String virtual_anchor_guide;

        public boolean isVirtualAnchorGuide() {
            // True only for exactly "1"; null, "0" or " 1" give false, and calling equals on the
            // literal means a null field never throws.
            return "1".equals(virtual_anchor_guide);
        }
    }
}
