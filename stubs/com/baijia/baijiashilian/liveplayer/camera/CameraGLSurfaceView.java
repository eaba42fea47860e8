// Stand-in for the native player's camera preview on a SurfaceView; it draws nothing.
package com.baijia.baijiashilian.liveplayer.camera;

import android.content.Context;
import android.view.SurfaceView;

public class CameraGLSurfaceView extends SurfaceView {
    public CameraGLSurfaceView(Context context) {
        super(context);
    }
}
