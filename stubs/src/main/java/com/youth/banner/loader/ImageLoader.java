// Stand-in for the Banner library 1.4.x (com.youth.banner), written for this project: no registry
// serves that library for android.support. Makes the image view of each Banner page and loads one
// image (path = an entry of Banner.setImages) into it; subclasses do the loading.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
