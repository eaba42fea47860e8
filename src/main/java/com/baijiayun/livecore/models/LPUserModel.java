/*
 * Room user as exchanged with the server and exposed through IUserModel; equals and hashCode rest
 * on userId alone.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

public class LPUserModel implements IUserModel {
    /**
     * Read from and written to the JSON key id.
     */
    @SerializedName("id")
    public String userId;
    public String number;
    public String name;
    /**
     * Student stays when the JSON carries no type, because Gson uses the no-arg constructor.
     */
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    public String ip;
    /** 登录的终端类型，未知时为 null */
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;

    public LPUserModel() {
    }

    public LPUserModel(String userId, String number, String name, LPConstants.LPUserType type) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    // 同一用户：用户 id 相同
    @Override
    public boolean equals(Object o) {
        // The other side can be any IUserModel, so two models with id "42" are equal whatever
        // their names or classes.
        return o instanceof IUserModel && userId != null && userId.equals(((IUserModel) o).getUserId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }
}
