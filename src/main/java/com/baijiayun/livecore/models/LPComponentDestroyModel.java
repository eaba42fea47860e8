/*
 * Holds one ComponentType constant, such as TIMER or WEB_PAGE.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPComponentDestroyModel {
    public LPConstants.ComponentType component;
}
