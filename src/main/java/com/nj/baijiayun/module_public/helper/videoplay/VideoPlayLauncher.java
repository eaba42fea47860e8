/*
 * Sends a course's play data to one of three player screens based on its type code. The checks run
 * in order: video types 2 and 5 first, then small class 3 and 6. Every other value, including the
 * live types and unknown codes, falls through to the live room. Each route builds an ARouter
 * postcard with only the fields that screen needs and navigates at once.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.live.ui.LiveRoomActivity;
import com.baijiayun.videoplayer.ui.VideoPlayActivity;
import com.nj.baijiayun.module_public.consts.CourseTypeUtils;

/**
 * 按课程类型进入播放：录播课进播放器，小班课进小班课教室，其余进直播间
 */
public class VideoPlayLauncher {
    public static void launch(CoursePlayData data, int courseType) {
        if (CourseTypeUtils.isVideoCourse(courseType)) {
            playVideo(data);
        } else if (CourseTypeUtils.isSmallClass(courseType)) {
            enterGroupClass(data);
        } else {
            enterLiveRoom(data);
        }
    }

    /**
     * 录播：播放器页面（点播播放器接入）
     */
    static void playVideo(CoursePlayData data) {
        Postcard postcard = ARouter.getInstance().build(VideoPlayActivity.PATH)
                .withString(VideoPlayActivity.EXTRA_TOKEN, data.getToken());
        // Puts the long id straight into the postcard's extras Bundle, which gives the same key
        // and value that withLong would.
        postcard.getExtras().putLong(VideoPlayActivity.EXTRA_VIDEO_ID, data.getVideoId());
        postcard.navigation();
    }

    /**
     * 直播：直播间页面（直播间接入）
     */
    static void enterLiveRoom(CoursePlayData data) {
        // The live room gets the room id as a long, plus the user number and name as strings.
        ARouter.getInstance().build(LiveRoomActivity.PATH)
                .withLong(LiveRoomActivity.EXTRA_ROOM_ID, data.getRoomId())
                .withString(LiveRoomActivity.EXTRA_USER_NUMBER, data.getUserNumber())
                .withString(LiveRoomActivity.EXTRA_USER_NAME, data.getUserName())
                .navigation();
    }

    /**
     * 小班课：小班课教室页面（小班课接入）
     */
    static void enterGroupClass(CoursePlayData data) {
        Postcard postcard = ARouter.getInstance().build(GroupClassActivity.PATH)
                .withString(GroupClassActivity.EXTRA_USER_NUMBER, data.getUserNumber())
                .withString(GroupClassActivity.EXTRA_USER_NAME, data.getUserName());
        // As in playVideo, the room id goes directly into the extras Bundle as a long.
        postcard.getExtras().putLong(GroupClassActivity.EXTRA_ROOM_ID, data.getRoomId());
        postcard.navigation();
    }
}
