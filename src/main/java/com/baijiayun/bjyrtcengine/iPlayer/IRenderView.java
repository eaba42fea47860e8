package com.baijiayun.bjyrtcengine.iPlayer;

/**
 * URL 播放器渲染的 view
 */
public interface IRenderView {
}
