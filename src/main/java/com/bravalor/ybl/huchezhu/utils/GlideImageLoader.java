/*
 * Adapts Glide to the image picker's ImageLoader interface so the picker can show local image
 * files, given as filesystem paths and turned into file Uris.
 */
package com.bravalor.ybl.huchezhu.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.bravalor.ybl.huchezhu.R;

import java.io.File;

/**
 * @description: 自定义glide 图片加载器
 */

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Width and height are ignored here; Glide sizes the image to the view, and the same
        // default image is shown while loading and on failure.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .error(R.mipmap.default_image)           //设置错误图片
                .placeholder(R.mipmap.default_image)     //设置占位图片
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

        // The preview has no placeholder or error image, so a failed load leaves the view as it
        // was.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .into(imageView);

    }

    @Override
    public void clearMemoryCache() {

    }
}
