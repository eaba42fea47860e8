// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses: the live player's configuration (c_2); a(boolean) switches automatic cache-time adjustment.
package com.tencent.rtmp;

public class c_2 {
    boolean autoAdjustCacheTime;

    public void a(boolean autoAdjust) {
        autoAdjustCacheTime = autoAdjust;
    }
}
