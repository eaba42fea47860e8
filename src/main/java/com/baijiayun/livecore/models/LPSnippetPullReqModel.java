/*
 * Asks for one snippet by id; the reply carries the same id.
 */
package com.baijiayun.livecore.models;

public class LPSnippetPullReqModel {
    public String id;
}
