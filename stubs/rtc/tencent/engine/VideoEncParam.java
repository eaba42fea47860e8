// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses: the video encoder parameters.
package rtc.tencent.engine;

public class VideoEncParam {
    public int width;
    public int height;
    public int minBitrate;
    public int maxFps;

    public VideoEncParam(int width, int height, int minBitrate, int maxFps) {
        this.width = width;
        this.height = height;
        this.minBitrate = minBitrate;
        this.maxFps = maxFps;
    }
}
