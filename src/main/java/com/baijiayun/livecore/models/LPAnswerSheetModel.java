/*
 * isActive defaults to true, so a newly built sheet counts as active until it is set false.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAnswerSheetModel {
    public boolean isJudgement;
    public long startCountDownTime;
    public long countDownTime;
    public String desc;
    public List<String> options;
    /** false: 答题器结束 */
    public boolean isActive = true;
}
