/*
 * Checks that the share screen shows its coupon price label. Once the cover image arrives through
 * CoverImageTarget, the cover view must take that drawable and a height worked out from the screen
 * width.
 */
package com.nj.baijiayun.module_distribution.ui;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.nj.baijiayun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistrubitionShareActivityTest {
    @Test
    public void showsPriceTextAndSizesCoverToScreenWidth() {
        DistrubitionShareActivity activity = Robolectric.setupActivity(DistrubitionShareActivity.class);
        TextView price = activity.findViewById(R.id.tv_share_get_prcie);
        assertEquals("领取优惠券至多可减", price.getText().toString());

        BitmapDrawable cover = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        cover.setTargetDensity(activity.getResources().getDisplayMetrics());
        new CoverImageTarget(activity).onResourceReady(cover, null);
        // The expected width is the screen width less 46 dp, rounded to pixels. The 600×300 bitmap
        // is half as tall as it is wide, so the height is half that width: 320 px at density 1
        // gives 274 and then 137.
        float density = Resources.getSystem().getDisplayMetrics().density;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels - (int) (46 * density + 0.5f);
        assertEquals(width / 2, activity.coverView.getLayoutParams().height);
        assertEquals(cover, activity.coverView.getDrawable());
    }
}
