/*
 * Holds one course list entry as read-only values: ids, an int course type, sales count, four
 * yes/no flags for VIP, coupon, group buying and purchase, plus title, cover and two prices. There
 * are no setters, so the values come from whatever fills the fields directly.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * 课程列表项
 */
public class PublicCourseBean {
    private int id;
    private int courseType;
    private int playId;
    private int salesNum;
    private boolean vipCourse;
    private boolean hasCoupon;
    private boolean joinSpell;
    private boolean hasBuy;
    private String title;
    private String cover;
    /**
     * Both prices are kept as text, not numbers, so any formatting or comparison is left to
     * callers.
     */
    private String price;
    private String underlinedPrice;

    public int getId() {
        return id;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getPlayId() {
        return playId;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public boolean isVipCourse() {
        return vipCourse;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public boolean isJoinSpell() {
        return joinSpell;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getUnderlinedPrice() {
        return underlinedPrice;
    }
}
