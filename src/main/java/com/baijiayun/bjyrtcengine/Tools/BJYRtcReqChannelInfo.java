/*
 * Keeps an engine, an optional observer and the engine's type, along with a map field and an
 * OkHttpClient created with each instance. The package-private constructor only stores its two
 * arguments and copies the engine type.
 */
package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEngineImpl;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import okhttp3.OkHttpClient;

import java.util.Map;

public class BJYRtcReqChannelInfo {
    private static final String TAG = "BJYRtcReqChannelInfo";
    private Map<String, Object> mReqParams;

    /**
     * Stays BJY_ENGINE_TYPE_BJY when the constructor receives a null engine.
     */
    private BJYRtcCommon.BJYEngineType mEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY;
    private OkHttpClient mHttpClient = new OkHttpClient();

    private BJYRtcEngineImpl mEngine = null;
    private BJYRtcEventObserver mObserver = null;

    /*
     * 创建信道信息类
     * @Engine: 表示实体引擎
     * @CallBack: 回调通知接口，可为空
     * */
    BJYRtcReqChannelInfo(BJYRtcEngineImpl engine, BJYRtcEventObserver callBack) {
        mEngine = engine;
        mObserver = callBack;
        if (mEngine != null) {
            mEngineType = mEngine.getEngineType();
        }
    }



}
