/*
 * One distribution page: its items plus a commission type that applies to all of them and can be
 * copied onto each item.
 */
package com.nj.baijiayun.module_distribution.bean;

import java.util.List;

/**
 * 分销列表的一页；commissionType 对整页有效
 */
public class DtbPageBean {
    private int commissionType;
    private List<DtbGoodsBean> list;

    public int getCommissionType() {
        return commissionType;
    }

    public List<DtbGoodsBean> getList() {
        return list;
    }
}
