// Stand-in for the native player's camera preview on a TextureView; it draws nothing.
package com.baijia.baijiashilian.liveplayer.camera;

import android.content.Context;
import android.view.TextureView;

public class CameraGLTextureView extends TextureView {
    public CameraGLTextureView(Context context) {
        super(context);
    }
}
