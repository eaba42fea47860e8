/*
 * Gson maps keys by field name here; the two getters only mirror fields that are already public.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAnswerModel {
    public String id;
    public String description;
    public boolean judgement;
    /** 答题时长，秒 */
    public long duration;
    public List<String> options;
    /** 学生选中的选项 */
    public List<String> checked;

    public boolean isJudgement() {
        return judgement;
    }

    public String getDescription() {
        return description;
    }
}
