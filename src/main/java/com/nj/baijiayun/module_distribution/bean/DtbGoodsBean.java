/*
 * Row for one distributed course or book item, read by DtbGoodsHolder for display.
 */
package com.nj.baijiayun.module_distribution.bean;

/**
 * 分销商品（课程或图书）；commissionType 为 1 时 commission 是比例（%），否则是金额
 */
public class DtbGoodsBean {
    public static final int COMMISSION_TYPE_RATIO = 1;

    private String title;
    private String cover;
    private String price;
    private String commission;
    private int salesNum;
    private int commissionType;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public int getCommissionType() {
        return commissionType;
    }

    /**
     * The only setter, which lets a commission type taken from elsewhere, such as DtbPageBean's
     * page-wide value, be copied onto the item.
     */
    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }
}
