/*
 * Maps screen classes and item types to javax.inject Providers in one HashMap. The constructor
 * registers twelve entries directly, then creates six inner component objects whose constructors
 * add the rest to the same map, 23 in all. inject looks up a provider by the argument's runtime
 * class and returns whatever its get() yields. The many empty ItemImpl inner classes implement
 * module item interfaces; being non-static, they need an enclosing component instance to be
 * created.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.module_common.demo.CommonDemoListModule;
import com.nj.baijiayun.module_common.demo.CommonDemoModule;
import com.nj.baijiayun.module_course.CourseAdapterModule;
import com.nj.baijiayun.module_course.CourseDetailModule;
import com.nj.baijiayun.module_course.CourseListModule;
import com.nj.baijiayun.module_course.CourseOrderModule;
import com.nj.baijiayun.module_course.CoursePlayModule;
import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarModule;
import com.nj.baijiayun.module_course.ui.wx.mylearnlist.MyLearnListModule;
import com.nj.baijiayun.module_main.MainMineModule;
import com.nj.baijiayun.module_main.MainSettingsModule;
import com.nj.baijiayun.module_main.di.component.MainChildModule;
import com.nj.baijiayun.module_main.di.component.MainCourseModule;
import com.nj.baijiayun.module_main.di.component.MainHomeModule;
import com.nj.baijiayun.module_main.di.component.MainNavModule;
import com.nj.baijiayun.module_main.di.component.MainTabModule;
import com.nj.baijiayun.module_main.fragment.CourseFragment;
import com.nj.baijiayun.module_main.fragment.IndexFragment;
import com.nj.baijiayun.module_main.fragment.PersonFragment;
import com.nj.baijiayun.module_main.fragment.StudyCalendarFragment;
import com.nj.baijiayun.module_main.fragment.home.BaseHomeFragment;
import com.nj.baijiayun.module_main.fragment.home.HomeTabFragment;
import com.nj.baijiayun.module_main.ui.MainActivity;
import com.nj.baijiayun.module_public.PublicHelperModule;
import com.nj.baijiayun.module_public.PublicLoginModule;
import com.nj.baijiayun.module_public.PublicSplashModule;
import com.nj.baijiayun.module_public.PublicWebModule;
import com.nj.baijiayun.module_public.di.component.PublicShareDialogModule;
import com.nj.baijiayun.module_public.di.component.PublicShareModule;
import com.nj.baijiayun.module_public.ui.PublicWebActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * 依赖注入组件：每个页面（或没有页面时它的注入项类型）对应一个 Provider，
 * inject(页面) 时为它新建注入项；子组件承载各自页面的 Provider
 */
public class AppComponent {
    /**
     * Keyed by exact Class. A later put for a key already present replaces the earlier provider,
     * so registration order decides which one wins; at present no key is registered twice.
     */
    private final Map<Class<?>, Provider<?>> injectors = new HashMap<>();

    /**
     * Entries are written while this constructor and the component constructors it calls run. Each
     * provider is handed the object that registered it as this: either the AppComponent or a
     * sub-component.
     */
    public AppComponent() {
        injectors.put(PersonFragment.class, new MainMineProvider(this));
        injectors.put(PublicWebActivity.class, new PublicWebProvider(this));
        injectors.put(CommonDemoModule.CommonDemoItem.class, new CommonDemoProvider(this));
        injectors.put(CourseAdapterModule.CourseAdapterItem.class, new CourseAdapterProvider(this));
        injectors.put(CourseDetailModule.CourseDetailItem.class, new CourseDetailProvider(this));
        injectors.put(CourseListModule.CourseListItem.class, new CourseListProvider(this));
        injectors.put(CourseOrderModule.CourseOrderItem.class, new CourseOrderProvider(this));
        injectors.put(CoursePlayModule.CoursePlayItem.class, new CoursePlayProvider(this));
        injectors.put(MainSettingsModule.MainSettingsItem.class, new MainSettingsProvider(this));
        injectors.put(PublicHelperModule.PublicHelperItem.class, new PublicHelperProvider(this));
        injectors.put(PublicLoginModule.PublicLoginItem.class, new PublicLoginProvider(this));
        injectors.put(PublicSplashModule.PublicSplashItem.class, new PublicSplashProvider(this));
        // The component objects are kept in no field; creating each one is what registers its
        // entries. They can use injectors here because field initialisers run before the
        // constructor body.
        new MainComponent();
        new MainChildComponent();
        new CommonDemoComponent();
        new LearnCalendarComponent();
        new MyLearnListComponent();
        new PublicComponent();
    }

    /**
     * 为页面新建它的注入项；没有对应 Provider 时返回 null
     */
    public Object inject(Object screen) {
        // getClass() is the exact runtime class, so an instance of a subclass of a registered
        // screen finds no provider unless its own class is a key. A null screen throws
        // NullPointerException here.
        Provider<?> provider = injectors.get(screen.getClass());
        // A missing provider yields null rather than an exception, so callers must check the
        // result.
        return provider == null ? null : provider.get();
    }

    /**
     * This and the following ItemImpl classes declare no members, so the interfaces they implement
     * cannot leave abstract methods for them to fill. Each instance needs an enclosing
     * AppComponent.
     */
    class CommonDemoItemImpl implements CommonDemoModule.CommonDemoItem {
    }

    class CourseAdapterItemImpl implements CourseAdapterModule.CourseAdapterItem {
    }

    class CourseDetailItemImpl implements CourseDetailModule.CourseDetailItem {
    }

    class CourseListItemImpl implements CourseListModule.CourseListItem {
    }

    class CourseOrderItemImpl implements CourseOrderModule.CourseOrderItem {
    }

    class CoursePlayItemImpl implements CoursePlayModule.CoursePlayItem {
    }

    class MainMineItemImpl implements MainMineModule.MainMineItem {
    }

    class MainSettingsItemImpl implements MainSettingsModule.MainSettingsItem {
    }

    class PublicHelperItemImpl implements PublicHelperModule.PublicHelperItem {
    }

    class PublicLoginItemImpl implements PublicLoginModule.PublicLoginItem {
    }

    class PublicSplashItemImpl implements PublicSplashModule.PublicSplashItem {
    }

    class PublicWebItemImpl implements PublicWebModule.PublicWebItem {
    }

    /**
     * 首页及其各tab
     */
    class MainComponent {
        /**
         * Registers the main activity and four fragments, and hands this MainComponent to each of
         * their providers.
         */
        MainComponent() {
            injectors.put(MainActivity.class, new MainNavDataProvider(this));
            // Keyed by BaseHomeFragment itself, so inject matches only an object whose runtime
            // class is exactly BaseHomeFragment. HomeTabFragment is registered separately by
            // MainChildComponent.
            injectors.put(BaseHomeFragment.class, new MainTabDataProvider(this));
            injectors.put(IndexFragment.class, new MainHomeDataProvider(this));
            injectors.put(CourseFragment.class, new MainCourseProvider(this));
            // StudyCalendarFragment gets LearnCalendarDetailProvider, separate from the
            // LearnCalendarItem entry that LearnCalendarComponent registers.
            injectors.put(StudyCalendarFragment.class, new LearnCalendarDetailProvider(this));
        }

        /**
         * Implements the same LearnCalendarItem interface as
         * LearnCalendarComponent.LearnCalendarItemImpl; the two are distinct classes nested in
         * different components.
         */
        class LearnCalendarDetailItemImpl implements LearnCalendarModule.LearnCalendarItem {
        }

        class MainCourseItemImpl implements MainCourseModule.MainCourseItem {
        }

        class MainHomeItemImpl implements MainHomeModule.MainHomeItem {
        }

        class MainNavItemImpl implements MainNavModule.MainNavItem {
        }

        class MainTabItemImpl implements MainTabModule.MainTabItem {
        }
    }

    /**
     * 首页H5子页面
     */
    class MainChildComponent {
        /**
         * Registers only HomeTabFragment, handing this component to its provider.
         */
        MainChildComponent() {
            injectors.put(HomeTabFragment.class, new MainChildPresenterProvider(this));
        }

        class MainChildItemImpl implements MainChildModule.MainChildItem {
        }
    }

    class CommonDemoComponent {
        CommonDemoComponent() {
            // Unlike the screen keys above, this entry is keyed by an item interface type.
            injectors.put(CommonDemoListModule.CommonDemoListItem.class, new CommonDemoListProvider(this));
        }

        class CommonDemoListItemImpl implements CommonDemoListModule.CommonDemoListItem {
        }
    }

    class LearnCalendarComponent {
        LearnCalendarComponent() {
            // Also keyed by the item interface type; its provider receives this
            // LearnCalendarComponent as its scope.
            injectors.put(LearnCalendarModule.LearnCalendarItem.class, new LearnCalendarProvider(this));
        }

        class LearnCalendarItemImpl implements LearnCalendarModule.LearnCalendarItem {
        }
    }

    class MyLearnListComponent {
        MyLearnListComponent() {
            // Registers the MyLearnListItem provider; the matching implementation is nested in
            // this component.
            injectors.put(MyLearnListModule.MyLearnListItem.class, new MyLearnListPresenterProvider(this));
        }

        class MyLearnListItemImpl implements MyLearnListModule.MyLearnListItem {
        }
    }

    class PublicComponent {
        PublicComponent() {
            // Two share-related item types, each paired with an implementation nested in this
            // component.
            injectors.put(PublicShareModule.PublicShareItem.class, new PublicShareProvider(this));
            injectors.put(PublicShareDialogModule.PublicShareDialogItem.class, new PublicShareDialogProvider(this));
        }

        class PublicShareItemImpl implements PublicShareModule.PublicShareItem {
        }

        class PublicShareDialogItemImpl implements PublicShareDialogModule.PublicShareDialogItem {
        }
    }
}
