/*
 * Batch of whiteboard shapes for one document page: whole shapes in shapeList, and partial doodles
 * in shapeAppendList whose index marks where their points join.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomShapeMultipleModel {
    @SerializedName("shape_list")
    public List<LPShapeModel> shapeList;
    @SerializedName("shape_append_list")
    public List<LPShapeModel> shapeAppendList;
    @SerializedName("doc_id")
    public String docId;
    public int page;
}
