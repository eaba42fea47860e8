// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses (obfuscated): the event listener (j_2) and the snapshot listener (b_2, a = done).
package d.k.a;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class j_2 {
    public interface b_2 {
        void a(Bitmap bmp);
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onUserVoiceVolume(ArrayList<i_2> userVolumes, int totalVolume) {
    }

    public void onNetworkQuality(d_2 localQuality, ArrayList<d_2> remoteQuality) {
    }

    public void onStatistics(k_2 statistics) {
    }
}
