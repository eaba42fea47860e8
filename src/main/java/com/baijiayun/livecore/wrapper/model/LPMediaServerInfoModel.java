/*
 * Mutable pair of uplink type and room id, handed to the native recorder when it is built.
 */
package com.baijiayun.livecore.wrapper.model;

import com.baijiayun.livecore.context.LPConstants;

public class LPMediaServerInfoModel {
    public LPConstants.LPLinkType upLinkType;
    public long roomId;

    public LPMediaServerInfoModel(LPConstants.LPLinkType upLinkType, long roomId) {
        this.upLinkType = upLinkType;
        this.roomId = roomId;
    }
}
