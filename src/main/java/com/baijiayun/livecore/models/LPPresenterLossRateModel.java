/*
 * Carries one double read by Gson from the JSON key rate.
 */
package com.baijiayun.livecore.models;

/**
 * 主讲人上行丢包率（百分比）。
 */
public class LPPresenterLossRateModel {
    public double rate;
}
