/*
 * Groups the room's enums. Three of them, resolution, user type and volume level, pair each
 * constant with an int code; the rest are name-only.
 */
package com.baijiayun.livecore.context;

/**
 * 直播间用到的常量与枚举。
 */
public class LPConstants {

    public enum LPLinkType {TCP, UDP}

    /**
     * 分辨率档位，LOW < HIGH < _720 < _1080，typeValue 即档位序号。
     */
    public enum LPResolutionType {
        /**
         * Declared in ascending width, which getTypeValue relies on when it keeps the last match.
         */
        LOW(0, 320), HIGH(1, 640), _720(2, 1280), _1080(3, 1920);

        private final int type;
        private final int width;

        LPResolutionType(int type, int width) {
            this.type = type;
            this.width = width;
        }

        /**
         * Returns the type code, 0 to 3.
         */
        public int getTypeVaule() {
            return type;
        }

        /**
         * 宽度对应的最高档位，例如 1280 为 _720 档，窄于 LOW 的宽度仍为 LOW 档。
         */
        public static int getTypeValue(int width) {
            // Starts at LOW and takes each later type whose width fits; for example, 1500 passes
            // LOW, HIGH and _720 but not _1080, giving 2.
            int value = LOW.type;
            for (LPResolutionType t : values()) {
                if (width >= t.width) value = t.type;
            }
            return value;
        }

        /**
         * Unknown codes fall back to LOW; for example, from(7) returns LOW.
         */
        public static LPResolutionType from(int type) {
            for (LPResolutionType t : values()) {
                if (t.type == type) return t;
            }
            return LOW;
        }
    }

    public enum LPUserType {
        /**
         * Codes 0 to 2 follow declaration order.
         */
        Student(0), Teacher(1), Assistant(2);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPRoomType {Single, Multi, OneOnOne, NewSmallGroup}

    public enum LPVideoViewType {SURFACE_VIEW, TEXTURE_VIEW}

    public enum LPAspectRatio {Fit, Fill}

    public enum MediaNetworkQuality {EXCELLENT, GOOD, POOR, BAD, DOWN}

    public enum VolumeLevel {
        /**
         * Levels 0 to 3 match declaration order, so ordinal() and getLevel() agree.
         */
        NONE(0), LOW(1), MIDDLE(2), HIGH(3);

        private final int level;

        VolumeLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public enum VideoDefinition {Std, High, _720P}

    public enum ComponentType {ANSWER, ANSWER_RACER, TIMER, SNIPPET, WEB_PAGE}

    public enum MediaSourceType {MainCamera, ExtCamera, ExtScreenShare}

    public enum RoomLayoutMode {SPEAKER, GALLERY}

    public enum SmallClassTemplateType {ONEONONE, SMALL}

    public enum LPEndType {iOS, PC_H5, PC_HTML, PC_Client, PC_MAC_Client, Android}
}
