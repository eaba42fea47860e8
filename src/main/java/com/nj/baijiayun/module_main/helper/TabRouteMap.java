/*
 * A fixed table from bottom-tab router names to fragment classes, filled in its constructor;
 * HomeTabHelper.tabRoutes holds an instance of it, which createFragments uses for app-inner tabs.
 */
package com.nj.baijiayun.module_main.helper;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_main.fragment.AssembleListFragment;
import com.nj.baijiayun.module_main.fragment.CourseFragment;
import com.nj.baijiayun.module_main.fragment.IndexFragment;
import com.nj.baijiayun.module_main.fragment.PersonFragment;
import com.nj.baijiayun.module_main.fragment.StudyCalendarFragment;

import java.util.HashMap;

final class TabRouteMap extends HashMap<String, Class<? extends BaseFragment>> {
    TabRouteMap() {
        put("Course", CourseFragment.class);
        put("Index", IndexFragment.class);
        put("Person", PersonFragment.class);
        put("StudyCalendar", StudyCalendarFragment.class);
        put("Group", AssembleListFragment.class);
    }
}
