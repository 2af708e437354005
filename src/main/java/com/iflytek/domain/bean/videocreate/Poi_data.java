/*
 * Serializable so that a Poi can travel in an intent extra; TouchClipImgActivity reads its width
 * and height to size the crop.
 */
package com.iflytek.domain.bean.videocreate;

import java.io.Serializable;

/**
 * Holds the crop size (Poi) of an image.
 */
public class Poi_data implements Serializable {

    /**
     * Size in pixels of a cropped image; width:height is the crop ratio.
     */
    public static class Poi implements Serializable {
        public int width;
        public int height;
    }
}
