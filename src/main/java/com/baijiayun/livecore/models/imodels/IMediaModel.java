/*
 * Read-only view of a media stream, implemented by LPMediaModel and therefore by
 * LPResRoomMediaControlModel.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

public interface IMediaModel {
    IUserModel getUser();

    String getMediaId();

    LPConstants.MediaSourceType getMediaSourceType();

    boolean isAudioOn();

    boolean isVideoOn();
}
