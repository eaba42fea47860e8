/*
 * Keeps a resume position per video in SharedPreferences. The constructor loads a JSON list of
 * records once; saveRecord updates that list and writes all of it back; getSavedPosition looks a
 * video up by id. Lookups reuse one key model whose videoId is overwritten, and records are found
 * through the model's equals. The list keeps the most recently saved video first and holds at most
 * 100 records. release empties every field, after which saves and reads do nothing.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiayun.videoplayer.bean.BreakPointMemoryModel;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * desc   : 断点记忆存储模块,存储videoId和对应位置,时长等信息.
 */
class BreakPointStore {
    private SharedPreferences prefs;
    private BreakPointMemoryModel keyModel;
    private LinkedList<BreakPointMemoryModel> records;
    /**
     * Positions are saved only when divisible by this many seconds, unless the save is forced or
     * the position is within this many seconds of the end.
     */
    private int saveInterval = 5;
    /**
     * Stays false until loadRecords finishes and becomes false again after release; saveRecord and
     * getSavedPosition check it first.
     */
    private boolean loaded = false;

    private Gson gson = new Gson();

    BreakPointStore(Context context) {
        prefs = context.getSharedPreferences("BreakPointMemory", Context.MODE_PRIVATE);
        keyModel = new BreakPointMemoryModel(0, 0, 0);
        loadRecords();
    }

    private void loadRecords() {
        String recordJson = prefs.getString("BreakPointMemoryInfo", null);
        if (TextUtils.isEmpty(recordJson))
            records = new LinkedList<>();
        else {
            try {
                Type type = new BreakPointTypeToken().getType();
                records = gson.fromJson(recordJson, type);
            } catch (Exception e) {
                e.printStackTrace();
                records = new LinkedList<>();
            }
        }
        loaded = true;
    }

    /**
     * 根据特定间隔保存videoId的播放位置,播放完毕之后记录会被移除
     *
     * @param videoId     视频唯一ID
     * @param position    当前位置,单位秒
     * @param duration    视频总时长
     * @param saveForcibly 是否强制保存位置
     */
    public void saveRecord(long videoId, int position, int duration, boolean saveForcibly) {
        if (videoId <= 0) return; //非法videoId
        if (!loaded) return; //本地数据未加载
        //未接近结尾、不是强制写入状态且播放时间不能整除保存间隔时,则不记录本次
        if ((position + (saveInterval) < duration && !saveForcibly) && position % saveInterval != 0)
            return;
        keyModel.videoId = videoId;
        // Removing an existing entry and re-adding it at the head keeps the newest first, so
        // removeLast at the cap drops the least recently saved video.
        int index = records.indexOf(keyModel);
        BreakPointMemoryModel record;
        if (index >= 0) {
            record = records.remove(index);
            record.pos = position;
            record.duration = duration;
        } else {
            record = new BreakPointMemoryModel(videoId, position, duration);
        }
        // With duration 100 and interval 5, position 95 is kept but 96 is not re-added, so a video
        // near its end loses its record and later starts from 0.
        if (position + saveInterval <= duration)
            records.addFirst(record);
        if (records.size() > 100)
            records.removeLast();
        // The whole list is serialized on every accepted call; apply writes it asynchronously.
        prefs.edit().putString("BreakPointMemoryInfo", gson.toJson(records)).apply();
    }

    public void recordPositionForced(long videoId, int position, int duration) {
        saveRecord(videoId, position, duration, true);
    }

    /**
     * @param videoId  视频唯一id
     * @param position 当前播放位置,秒
     * @param duration 视频总时长,秒
     */
    public void recordPosition(long videoId, int position, int duration) {
        saveRecord(videoId, position, duration, false);
    }

    int getSavedPosition(long videoId) {
        if (!loaded)
            return 0;
        keyModel.videoId = videoId;
        int index = records.indexOf(keyModel);
        // An unknown id gives 0, as does an unloaded store.
        if (index < 0)
            return 0;
        return records.get(index).pos;
    }

    void release() {
        loaded = false;
        gson = null;
        records = null;
        keyModel = null;
        prefs = null;
    }
}
