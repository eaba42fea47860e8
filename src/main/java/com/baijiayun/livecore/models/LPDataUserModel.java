/*
 * Wraps one LPUserModel in a field named from.
 */
package com.baijiayun.livecore.models;

public class LPDataUserModel {
    public LPUserModel from;
}
