/*
 * Reply to a snippet pull: the snippet itself and its submissions, either of which may be null.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPSnippetPullResModel {
    public String id;
    public LPSnippetPublishModel snippet;
    public List<LPSnippetSubmitModel> submits;
}
