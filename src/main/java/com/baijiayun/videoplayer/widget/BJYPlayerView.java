/*
 * A FrameLayout holding a black render view, hidden until bindRender, and a watermark ImageView
 * placed in a corner. onVideoSizeChange stores the frame size and sample aspect ratio and requests
 * a layout. onMeasure then sizes the render view to the largest box of that display ratio that
 * fits, and its Gravity.CENTER layout params center it.
 */
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.nj.baijiayun.R;

/**
 * 播放器的渲染视图:画面区域按视频宽高比居中,水印按位置显示在角上
 */
public class BJYPlayerView extends FrameLayout {
    private final View renderView;
    private final ImageView waterMarkView;
    private int videoWidth;
    private int videoHeight;
    /**
     * Pixel aspect ratio as the SAR numerator over the denominator; 1 means square pixels, and it
     * stays 1 until a size change supplies valid values.
     */
    private float sampleAspectRatio = 1f;

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        renderView = new View(context);
        renderView.setId(R.id.videoplayer_render);
        renderView.setBackgroundColor(Color.BLACK);
        renderView.setVisibility(GONE);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        waterMarkView = new ImageView(context);
        waterMarkView.setId(R.id.videoplayer_watermark);
        waterMarkView.setImageResource(R.drawable.videoplayer_watermark);
        waterMarkView.setVisibility(GONE);
        addView(waterMarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindRender() {
        renderView.setVisibility(VISIBLE);
    }

    /**
     * pos: 1 左上, 2 右上, 3 右下, 4 左下
     */
    public void showWaterMark(VideoItem.WaterMark waterMark) {
        // A null watermark hides the view rather than leaving it in its last corner.
        if (waterMark == null) {
            waterMarkView.setVisibility(GONE);
            return;
        }
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT};
        // pos is looked up by its position in "1234", so "3" gives index 2, bottom-right. A value
        // not found gives -1, which Math.max turns into 0, top-left.
        int index = "1234".indexOf(waterMark.pos == null ? "" : waterMark.pos);
        ((LayoutParams) waterMarkView.getLayoutParams()).gravity = gravities[Math.max(index, 0)];
        // The URL is only set as the content description; the image shown is always the fixed
        // drawable set in the constructor.
        waterMarkView.setContentDescription(waterMark.url);
        waterMarkView.setVisibility(VISIBLE);
        // Changing gravity on the existing LayoutParams takes effect only after a new layout pass.
        waterMarkView.requestLayout();
    }

    public void onVideoSizeChange(int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
        // A zero or negative SAR part falls back to 1, so the ratio never divides by zero; e.g. 4
        // and 3 give about 1.33.
        sampleAspectRatio = sarNum > 0 && sarDen > 0 ? (float) sarNum / sarDen : 1f;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super first measures every child, the render view at the full frame. The code below
        // re-measures it only once a video size is known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0)
            return;
        // The display ratio is width times SAR over height; 1920x1080 with SAR 1 gives about 1.78.
        float ratio = videoWidth * sampleAspectRatio / videoHeight;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A frame wider than the ratio has its width cut to fit the height; otherwise the height
        // is cut to fit the width. E.g. a 1000x400 frame at ratio 1.78 gives 711x400.
        if (width > height * ratio)
            width = (int) (height * ratio);
        else
            height = (int) (width / ratio);
        // Only the render view is given the fitted size; this layout keeps the size super
        // measured, so the spare area shows the grey background.
        renderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
