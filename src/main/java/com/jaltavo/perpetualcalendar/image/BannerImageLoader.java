package com.jaltavo.perpetualcalendar.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner's image (a URL or any model Glide takes) into its ImageView with Glide.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The application context: a banner can outlive the screen that started the load.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
