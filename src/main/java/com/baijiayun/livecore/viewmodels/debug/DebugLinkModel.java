/*
 * Plain mutable debug command. switchType names which of the three kinds of switch is meant, and
 * the remaining public fields hold an address, a link type and audio and video flags.
 */
package com.baijiayun.livecore.viewmodels.debug;

import com.baijiayun.livecore.context.LPConstants;

/**
 * 调试：切换到指定上行链路、开关音视频或切换上行方式。
 */
public class DebugLinkModel extends DebugInfo {
    public enum DebugSwitchType {TYPE_DEBUG_LINK_SWITCH, TYPE_DEBUG_AV_SWITCH, TYPE_DEBUG_SWITCH_UPLINK}

    public DebugSwitchType switchType;
    public String ip;
    public int port;
    public LPConstants.LPLinkType linkType;
    public boolean videoOn;
    public boolean audioOn;
}
