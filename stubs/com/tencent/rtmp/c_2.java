// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses: the live player's configuration (c_2); a(boolean), automatic cache-time adjustment, changes
// nothing as the player plays nothing.
package com.tencent.rtmp;

public class c_2 {
    public void a(boolean autoAdjust) {
    }
}
