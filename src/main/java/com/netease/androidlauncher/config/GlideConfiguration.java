/*
 * Glide module that registers no extra components and changes one builder option, so that decoded
 * bitmaps prefer ARGB_8888 with full colour and alpha.
 */
package com.netease.androidlauncher.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * 图片加载配置，解码格式使用ARGB_8888
 */
public class GlideConfiguration implements GlideModule {
    /**
     * Nothing is registered here, so Glide's default loaders stay in place.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
}
