// Stand-in for Banner 1.4 (com.youth.banner) ImageLoader: makes each page's ImageView and loads an
// image into it (the app supplies the loading).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
