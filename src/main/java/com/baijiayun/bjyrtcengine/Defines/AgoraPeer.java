package com.baijiayun.bjyrtcengine.Defines;

/**
 * AgoraAdapter 远端用户的状态，与 TencentPeer 相同
 */
public class AgoraPeer extends TencentPeer {
    /**
     * uid is the Agora uid. All state lives in TencentPeer.
     */
    public AgoraPeer(int uid) {
        super(uid);
    }
}
