package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 白板图形，坐标按白板宽高归一化到 0-1。type：doodle 画笔、laser 激光笔、image 图片。
 */
public class LPShapeModel {
    public String id;
    public String type;
    public int color;
    /** doodle 的点，依次为 x0, y0, x1, y1 … */
    public List<Float> points;
    /**
     * Laser and image shapes use x, y, width and height; doodle shapes use points instead.
     */
    public float x;
    public float y;
    public float width;
    public float height;
    public String url;
    @SerializedName("dash_type")
    public int dashType;
    /** 追加的点从第几个开始 */
    public int index;
    public boolean smooth;
}
