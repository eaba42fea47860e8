/*
 * Describes one user's media stream as read from room messages and exposes it through IMediaModel,
 * with Gson filling the fields from snake_case keys.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

public class LPMediaModel implements IMediaModel {
    public LPUserModel user;
    @SerializedName("media_id")
    public String mediaId;
    @SerializedName("media_source_type")
    public LPConstants.MediaSourceType mediaSourceType = LPConstants.MediaSourceType.MainCamera;
    public boolean audio_on;
    public boolean video_on;

    @Override
    public IUserModel getUser() {
        return user;
    }

    // 主摄像头流的 mediaId 即用户 id
    @Override
    public String getMediaId() {
        // Example: mediaId null and user.userId "u1" gives "u1"; with both null it returns null.
        return mediaId != null ? mediaId : user == null ? null : user.userId;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaSourceType;
    }

    @Override
    public boolean isAudioOn() {
        return audio_on;
    }

    @Override
    public boolean isVideoOn() {
        return video_on;
    }
}
