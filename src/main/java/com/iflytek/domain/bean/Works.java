/*
 * A plain serializable holder for one work's id, name, audio url and image url.
 */
package com.iflytek.domain.bean;

import java.io.Serializable;

public class Works implements Serializable {
    public String works_id;
    public String works_name;
    public String audio_url;
    public String img_url;
}
