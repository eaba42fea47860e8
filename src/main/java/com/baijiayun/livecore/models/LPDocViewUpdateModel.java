/*
 * Pairs a document id, read from doc_id, with a page number.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPDocViewUpdateModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
}
