/*
 * A plain serializable holder for one video template's id, name and image url.
 */
package com.iflytek.domain.bean;

import java.io.Serializable;

public class VideoTemplate implements Serializable {
    public String id;
    public String name;
    public String img_url;
}
