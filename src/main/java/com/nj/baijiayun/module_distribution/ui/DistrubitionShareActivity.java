/*
 * Share screen that shows a price line in the app's main color and a cover image. processLogic
 * starts a Glide load into a CoverImageTarget, which later reads the package-private coverView
 * field, so initView must have set that field by the time the image arrives.
 */
package com.nj.baijiayun.module_distribution.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_distribution.R;
import com.nj.baijiayun.module_public.widget.PriceTextView;

public class DistrubitionShareActivity extends BaseAppActivity {
    private PriceTextView priceView;
    /**
     * Package-private so CoverImageTarget can resize it and set its drawable.
     */
    ImageView coverView;

    @Override
    protected void processLogic(Bundle savedInstance) {
        Glide.with(this).load("").into(new CoverImageTarget(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.distribution_activity_share;
    }

    @Override
    protected void initView(Bundle inInstance) {
        priceView = findViewById(R.id.tv_share_get_prcie);
        coverView = findViewById(R.id.iv_cover);
        priceView
                .setPriceColor(ContextCompat.getColor(this, R.color.common_main_color))
                .setPrice("领取优惠券至多可减" + "", "");
    }

    @Override
    protected void registerListener() {

    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
