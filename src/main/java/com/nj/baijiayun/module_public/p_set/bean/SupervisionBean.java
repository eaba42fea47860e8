/*
 * Holds one supervision entry, the department name and its phone number, both as read-only
 * strings.
 */
package com.nj.baijiayun.module_public.p_set.bean;

/**
 * 监督列表项：监督部门与监督电话
 */
public class SupervisionBean {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
