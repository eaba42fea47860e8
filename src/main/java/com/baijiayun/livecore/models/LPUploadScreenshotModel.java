package com.baijiayun.livecore.models;

/**
 * 截图上传结果：errNo 为 0 时成功。
 */
public class LPUploadScreenshotModel {
    public int errNo;
    /**
     * Text carried by the reply. Check errNo before relying on it.
     */
    public String message;
}
