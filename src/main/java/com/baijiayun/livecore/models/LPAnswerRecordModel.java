/*
 * Plain record of a user, the strings they checked and a long time value.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAnswerRecordModel {
    public LPUserModel user;
    public List<String> checked;
    public long time;
}
