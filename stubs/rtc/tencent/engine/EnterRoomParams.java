// Stand-in for an outside real-time video engine (not served on Maven), under the names the code
// uses: the room entry parameters. roomId -1 with {"strGroupId":...} in businessInfo names a
// room by string; mode is the role (20 anchor, 21 audience).
package rtc.tencent.engine;

public class EnterRoomParams {
    public int sdkAppId;
    public String userId;
    public String userSig;
    public int roomId;
    public String privateMapKey;
    public String businessInfo;
    public int mode = 20;

    public EnterRoomParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
        this.sdkAppId = sdkAppId;
        this.userId = userId;
        this.userSig = userSig;
        this.roomId = roomId;
        this.privateMapKey = privateMapKey;
        this.businessInfo = businessInfo;
    }
}
