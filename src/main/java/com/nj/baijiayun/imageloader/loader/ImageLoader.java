/*
 * Fluent builder around Glide. with makes a new loader per call, load or loadResource sets the
 * model, radius or circle adds a transform to the RequestOptions, and into starts the request.
 * Each method mutates this loader, so reusing one carries earlier options into later requests.
 */
package com.nj.baijiayun.imageloader.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nj.baijiayun.R;
import com.nj.baijiayun.basic.utils.DisplayUtil;

/**
 * 图片加载（Glide）：ImageLoader.with(context).load(url).radius(10).into(imageView)；
 * 加载中与失败时显示占位图
 */
public class ImageLoader {
    private final Context context;
    private Object model;
    private RequestOptions options = RequestOptions.placeholderOf(R.drawable.common_img_placeholder)
            .error(R.drawable.common_img_placeholder);

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        // Calling load after loadResource, or the reverse, replaces the model; only the last one
        // is used.
        model = url;
        return this;
    }

    public ImageLoader loadResource(int resId) {
        model = resId;
        return this;
    }

    /**
     * 圆角，单位 dp
     */
    public ImageLoader radius(int radiusDp) {
        // Each transform replaces the previous one in Glide's options, so radius followed by
        // circle keeps only the circle crop. E.g. 10dp at density 3 gives 30px corners.
        options = options.transform(new RoundedCorners(DisplayUtil.dp2px(radiusDp)));
        return this;
    }

    public ImageLoader roundCorner(int radiusDp) {
        return radius(radiusDp);
    }

    public ImageLoader circle() {
        options = options.circleCrop();
        return this;
    }

    public ImageLoader asCircle() {
        return circle();
    }

    public void into(ImageView imageView) {
        // Glide.with binds the request to the context's lifecycle when it is an activity. A null
        // model shows the error drawable, and into must run on the main thread.
        RequestBuilder<?> request = Glide.with(context).load(model);
        request.apply(options).into(imageView);
    }
}
