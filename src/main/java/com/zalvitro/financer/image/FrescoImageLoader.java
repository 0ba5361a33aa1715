/*
 * Implements the gallery's image loading interface with Fresco, which the constructor initializes
 * with a bitmap config, RGB_565 unless another is given. Each load call builds a new DraweeHolder
 * with fade, placeholder, failure and progress drawables, then registers a listener on the
 * GFImageView whose callbacks copy the holder's current drawable into the view, attach or detach
 * the holder, and compare a drawable with the holder's. Finally it starts a resized file request
 * through a fresh controller on that holder.
 */
package com.zalvitro.financer.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.finalteam.galleryfinal.e_2;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * 图片加载实现（Fresco）
 */
public class FrescoImageLoader implements e_2 {

    private Context context;

    public FrescoImageLoader(Context context) {
        this(context, Bitmap.Config.RGB_565);
    }

    public FrescoImageLoader(Context context, Bitmap.Config bitmapConfig) {
        // The context is kept to reach resources when building each hierarchy.
        this.context = context;
        //初始化fresco
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setBitmapsConfig(bitmapConfig).build());
    }

    @Override
    public void a(final Activity activity, String path, final GFImageView img, final Drawable placeholder, int width, int height) {
        Resources resources = context.getResources();

        // The same placeholder drawable is shown while loading and on failure, with a 300 ms fade.
        final DraweeHolder ctrl = DraweeHolder.create(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(resources)
                        .setFadeDuration(300)                         //淡入淡出效果
                        .setPlaceholderImage(placeholder)                            //设置占位图
                        .setFailureImage(placeholder)                       //设置失败图
                        .setProgressBarImage(new ProgressBarDrawable())
                        .build()
                , context);

        img.setOnImageViewListener(new GFImageView.a_2() {
            @Override
            public void a(Canvas canvas) {
                //检测是否加载成功，如果没有则手动设置placeholder
                Drawable drawable = ((com.facebook.drawee.generic.GenericDraweeHierarchy) ctrl.getHierarchy()).getTopLevelDrawable();
                // When the hierarchy has no top-level drawable the view shows the placeholder
                // instead.
                if (drawable == null) {
                    img.setImageDrawable(placeholder);
                } else {
                    img.setImageDrawable(drawable);
                }
            }

            @Override
            public void a() {
                ctrl.onDetach();
            }

            @Override
            public void b() {
                ctrl.onAttach();
            }

            @Override
            public boolean a(Drawable drawable) {
                // True only for the exact drawable instance the hierarchy is currently showing.
                return drawable == ((com.facebook.drawee.generic.GenericDraweeHierarchy) ctrl.getHierarchy()).getTopLevelDrawable();
            }
        });

        //这里需要对图片进行缩放以优化内存占用，同时裁剪成小图来使用
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder
                .newBuilderWithSource(new Uri.Builder().scheme("file").path(path).build())
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        // The request reads path as a file-scheme URI decoded at width by height; passing the
        // holder's previous controller lets Fresco reuse it.
        ctrl.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(ctrl.getController())
                .setImageRequest(request)
                .build());

    }

    @Override
    public void a() {

    }
}
