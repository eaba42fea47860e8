package com.baijiayun.bjyrtcengine;

/**
 * 预览开始500毫秒后，按当前的视频等级设置编码分辨率
 */
class PreviewStartRunnable implements Runnable {
    final AgoraAdapter adapter;

    PreviewStartRunnable(AgoraAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The adapter may have been disposed within the delay.
        if (adapter.mAgoraEngine == null) {
            return;
        }
        // Reads the level when it runs, so a change made during the delay still applies.
        adapter.changeVideoResolutionByLevel(BaseAdapter.mVideoLevel);
    }
}
