/*
 * Maps a sender's end type to a label. EndTypeSwitchMap turns the enum ordinal into a case number,
 * and cases 2 and 3 share the web label. A null end type, or any case outside 1 to 6, yields null.
 */
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

// 用户登录的终端类型，显示在聊天消息的发送者名字旁
public class EndTypeLabel {

    /** 未知或没有终端类型时为 null，不显示 */
    public static String of(Context context, LPConstants.LPEndType endType) {
        if (endType == null) {
            return null;
        }
        switch (EndTypeSwitchMap.endTypeOrdinals[endType.ordinal()]) {
            case 1:
                return context.getString(R.string.live_ui_end_type_ios);
            case 2:
            case 3:
                return context.getString(R.string.live_ui_end_type_web);
            case 4:
                return context.getString(R.string.live_ui_end_type_pc);
            case 5:
                return context.getString(R.string.live_ui_end_type_mac);
            case 6:
                return context.getString(R.string.live_ui_end_type_android);
            default:
                return null;
        }
    }
}
