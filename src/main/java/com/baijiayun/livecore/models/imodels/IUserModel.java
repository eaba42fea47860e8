/*
 * Read-only view of a room user, implemented by LPUserModel, whose equals accepts any IUserModel.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

public interface IUserModel {
    String getUserId();

    String getName();

    String getNumber();

    LPConstants.LPUserType getType();

    LPConstants.LPEndType getEndType();
}
