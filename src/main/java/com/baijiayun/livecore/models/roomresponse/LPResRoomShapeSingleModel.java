/*
 * One whiteboard shape addressed to a document id and page, together with a user id.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomShapeSingleModel {
    public LPShapeModel shape;
    @SerializedName("doc_id")
    public String docId;
    public int page;
    /** 画出该图形的用户 */
    @SerializedName("user_id")
    public String userId;
}
