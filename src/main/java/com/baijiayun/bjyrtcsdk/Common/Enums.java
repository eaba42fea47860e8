/*
 * Translates session types to integers, to the token field names used in signalling, and to engine
 * uids that pack a session number above the user id.
 */
package com.baijiayun.bjyrtcsdk.Common;

/**
 * 会话类型，以及按会话类型编码的用户 id：主摄像头的 id 即用户 id，其他类型为 类型*10^8 + 用户 id，
 * 都是十进制整数
 */
public class Enums {
    private static final int SESSION_BASE = 100000000;

    public enum BJYSessionType {
        BJY_SESSION_TYPE_UNKNOWN,
        BJY_SESSION_CAMERA_MASTER,
        BJY_SESSION_CAMERA_SLAVE,
        BJY_SESSION_SCREEN_MASTER,
        BJY_SESSION_SCREEN_SLAVE,
        BJY_SESSION_FILE_STREAM,
    }

    /**
     * CAMERA_MASTER 为 0，依次递增，UNKNOWN 为 -1
     */
    public static int SessionTypeToInteger(BJYSessionType type) {
        // The shift by one makes UNKNOWN, declared first, come out as -1; for example
        // SCREEN_MASTER has ordinal 3 and maps to 2.
        return type.ordinal() - 1;
    }

    public static BJYSessionType IntegerToSessionType(int type) {
        BJYSessionType[] all = BJYSessionType.values();
        // Inverse of the shift: 0 gives CAMERA_MASTER and 4 gives FILE_STREAM, while negatives and
        // anything from 5 up fall back to UNKNOWN.
        return type >= 0 && type + 1 < all.length ? all[type + 1] : BJYSessionType.BJY_SESSION_TYPE_UNKNOWN;
    }

    public static String SessionTypeToString(BJYSessionType type) {
        switch (type) {
            case BJY_SESSION_CAMERA_MASTER:
            case BJY_SESSION_CAMERA_SLAVE:
                return "token";
            case BJY_SESSION_SCREEN_MASTER:
            case BJY_SESSION_SCREEN_SLAVE:
                return "screen_token";
            case BJY_SESSION_FILE_STREAM:
                return "media_token";
            default:
                return "unknown";
        }
    }

    public static String SessionIntegerTypeToString(int type) {
        return SessionTypeToString(IntegerToSessionType(type));
    }

    public static int convertToAgoraUid(String uid, int sessionType) {
        int id = Integer.parseInt(uid);
        // A session number of 0 or below leaves the id unchanged. For example, uid "123" with type
        // 2 gives 200000123, and Integer.parseInt throws on a non-numeric uid.
        return sessionType <= 0 ? id : sessionType * SESSION_BASE + id;
    }

    public static String convertToTencentUid(String uid, int sessionType) {
        return String.valueOf(convertToAgoraUid(uid, sessionType));
    }

    public static String convertTencentUidToBJYUid(int engineUid) {
        // Keeps only the low part: 200000123 % 100000000 gives "123", while the method below
        // returns the 2.
        return String.valueOf(engineUid % SESSION_BASE);
    }

    public static int UserIdToSessionIntegar(int engineUid) {
        return engineUid / SESSION_BASE;
    }
}
