package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.BreakPointMemoryModel;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 断点记录列表的 Gson 类型
 */
class BreakPointTypeToken extends TypeToken<LinkedList<BreakPointMemoryModel>> {
}
