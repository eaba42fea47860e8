/*
 * Shape delete message addressed by document id and page; the ids to remove arrive as one string.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * 删除图形：shapeId 为逗号分隔的多个 id，为空时清空该页。
 */
public class LPResRoomShapeDelModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("shape_id")
    public String shapeId;
}
