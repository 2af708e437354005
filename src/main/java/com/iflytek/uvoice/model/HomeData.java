/*
 * Serializable model for one home page section. It holds several candidate lists plus a Prog, and
 * the Prog's homepage type decides which list hasContent checks. For example, type 65 requires a
 * non-empty speakers list, while types 1 and 2 both look at works.
 */
package com.iflytek.uvoice.model;

import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.VideoTemplate;
import com.iflytek.domain.bean.Works;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeData implements Serializable {
    public String name;
    public int type;
    public ArrayList<Speaker> speakers;
    public ArrayList<Works> works;
    public ArrayList<VideoTemplate> videoTemplates;
    public ArrayList<Category> categories;
    public ArrayList<Banner> banners;
    public Prog prog;

    public int getProgType() {
        // With no prog, -1 is returned; it matches no case in hasContent, so the section counts as
        // empty.
        return prog != null ? prog.getHomepageProgType() : -1;
    }

    public boolean hasContent() {
        boolean result = false;
        // Any type not listed here leaves result false. For example, a prog type of 3 reports no
        // content even if every list is filled.
        switch (getProgType()) {
            case 49:
                result = banners != null && banners.size() > 0;
                break;
            case 1:
            case 2:
                result = works != null && works.size() > 0;
                break;
            case 65:
                result = speakers != null && speakers.size() > 0;
                break;
            case 81:
                result = categories != null && categories.size() > 0;
                break;
            case 17:
                result = videoTemplates != null && videoTemplates.size() > 0;
                break;
        }

        return result;
    }

    public boolean hasDefaultCategory() {
        if (categories != null && !categories.isEmpty()) {
            for (Category category : categories) {
                // Writing the literal first keeps a null category_id from throwing; the first
                // match returns true at once.
                if ("1".equals(category.category_id)) {
                    return true;
                }
            }
        }
        return false;
    }

}
