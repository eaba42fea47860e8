/*
 * Link type change message: the new upstream link type and a teacher_switchable flag, which also
 * appears in the login reply.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPResRoomLinkTypeChangeModel {
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("teacher_switchable")
    public int teacherSwitchable;
}
