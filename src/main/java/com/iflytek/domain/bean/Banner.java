/*
 * A plain serializable holder of one banner's text fields, link and image url, with no behaviour.
 */
package com.iflytek.domain.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    public String banner_id;
    public String banner_name;
    public String banner_title;
    public String link_url;
    public String img_url;
}
