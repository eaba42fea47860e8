/*
 * Envelope filled from JSON. isSuccess treats only code 200 as success, so a response without a
 * code keeps the int default 0 and counts as failure.
 */
package com.nj.baijiayun.module_common.base;

/**
 * 接口返回的统一结构：{"code":200,"msg":"ok","data":...}，code 为 200 时成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
