/*
 * Points a Fresco DraweeView at a url by building a new controller, passing the old one so Fresco
 * can reuse it. Fresco must be initialised before the first call.
 */
package com.iflytek.commonbizhelper.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;

/**
 * Loads images into Fresco's views; Fresco is initialised by BizInitializer.
 */
public class ImageLoader {
    public static void loadImage(DraweeView view, String url) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .build());
    }
}
