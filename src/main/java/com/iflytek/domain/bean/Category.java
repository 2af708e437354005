/*
 * A plain serializable holder for one category's id, name and image url.
 */
package com.iflytek.domain.bean;

import java.io.Serializable;

public class Category implements Serializable {
    public String category_id;
    public String category_name;
    public String img_url;
}
