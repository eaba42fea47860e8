/*
 * A SurfaceView that can be handed out as an IRenderView, adding no behaviour of its own.
 */
package com.baijiayun.bjyrtcengine.iPlayer;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceRenderView extends SurfaceView implements IRenderView {
    public SurfaceRenderView(Context context) {
        super(context);
    }
}
