/*
 * Same forwarding as its parent, under a separate type for TextureView renderers.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;

/**
 * 把 TextureView 渲染的下一帧交给截图回调
 */
class TextureScreenshotListener extends SurfaceScreenshotListener {
    TextureScreenshotListener(VideoPlayer player, AbstractStream.CaptureCallback callback) {
        super(player, callback);
    }
}
