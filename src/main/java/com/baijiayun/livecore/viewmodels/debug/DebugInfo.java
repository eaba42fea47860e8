package com.baijiayun.livecore.viewmodels.debug;

/**
 * 调试消息的基类。
 */
public class DebugInfo {
}
