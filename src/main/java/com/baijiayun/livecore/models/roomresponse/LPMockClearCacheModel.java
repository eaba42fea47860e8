package com.baijiayun.livecore.models.roomresponse;

/**
 * 本地清除白板缓存的通知。
 */
public class LPMockClearCacheModel {
}
