// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses: the URL live player; a(c_2) sets its configuration.
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePlayer {
    public TXLivePlayer(Context context) {
    }

    public void a(c_2 config) {
    }
}
