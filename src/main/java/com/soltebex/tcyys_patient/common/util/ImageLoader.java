/*
 * Provides static wrappers that load any Glide model into an ImageView. A lazily created singleton
 * is also available, although none of the loading methods use instance state.
 */
package com.soltebex.tcyys_patient.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soltebex.tcyys_patient.R;

public class ImageLoader {

    /**
     * Being volatile, together with the double-checked lock, ensures another thread never sees a
     * partly constructed instance.
     */
    private static volatile ImageLoader instance;
    /**
     * loadImage uses this default. It shows only when a load fails, because
     * loadImageWithPlaceholder sets no loading placeholder.
     */
    private static int placeholderResId = R.mipmap.loading;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载错误时可自定义默认图
     */
    public static void loadImageWithError(Context context, ImageView view, Object model, int placeholderResId, int errorResId) {
        // The placeholder shows while loading and errorResId on failure, and the result is
        // centre-cropped.
        Glide.with(context)
                .load(model)
                .error(errorResId)
                .placeholder(placeholderResId)
                .centerCrop()
                .into(view);
    }

    /**
     * The given resource is applied only as the error image. No loading placeholder or crop is
     * set.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView view, Object model, int placeholderResId) {
        Glide.with(context)
                .load(model)
                .error(placeholderResId)
                .into(view);
    }

    /**
     * 使用默认配置加载图片
     */
    public static void loadImage(Context context, ImageView view, Object model) {
        loadImageWithPlaceholder(context, view, model, placeholderResId);
    }

}
