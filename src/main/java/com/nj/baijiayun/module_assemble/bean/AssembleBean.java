/*
 * Read-only view of one group-buy item. Every field has a getter and nothing in the class assigns
 * them, so values stay 0, false or null unless set from outside the class, by reflection for
 * example.
 */
package com.nj.baijiayun.module_assemble.bean;

import java.util.List;

/**
 * 拼团项：图书（bookId 大于 0）或课程
 */
public class AssembleBean {
    /**
     * An unset bookId stays at the int default of 0, which the bookId greater than 0 rule reads as
     * a course.
     */
    private int bookId;
    private int courseBasisId;
    private int userNum;
    private int alreadyJoinNumber;
    private int courseType;
    private String bookName;
    private String author;
    private String coverImg;
    private String courseName;
    /**
     * Both prices are text, so comparing or summing them requires parsing first, and either may be
     * null.
     */
    private String assemblePrice;
    private String price;
    /**
     * Null rather than empty when never set, so callers that iterate it must check first.
     */
    private List<String> joinHeads;
    private boolean hasCoupon;
    /**
     * The start and end dates stay as raw text; nothing here checks their format.
     */
    private String startPlayDate;
    private String endPlayDate;

    public int getBookId() {
        return bookId;
    }

    public int getCourseBasisId() {
        return courseBasisId;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getAlreadyJoinNumber() {
        return alreadyJoinNumber;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getAssemblePrice() {
        return assemblePrice;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getJoinHeads() {
        return joinHeads;
    }

    public boolean hasCoupon() {
        return hasCoupon;
    }

    public String getStartPlayDate() {
        return startPlayDate;
    }

    public String getEndPlayDate() {
        return endPlayDate;
    }
}
