/*
 * Distribution list of either courses or books, chosen by the type argument read in
 * parseArguments. initView builds tabs for price, commission and sales sorting, plus a drop-down
 * type filter for course lists. Each tab writes its order or category into this fragment's
 * package-private fields and calls refreshList. The loader from createListLoader reads those
 * fields on every page request and stamps each item with the response's commission type.
 */
package com.nj.baijiayun.module_distribution.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nj.baijiayun.basic.rxlife.LifecycleHelper;
import com.nj.baijiayun.basic.utils.DisplayUtil;
import com.nj.baijiayun.basic.widget.attrtab.AttrTabItem;
import com.nj.baijiayun.basic.widget.attrtab.TabIndicatorView;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.temple.ListLoader;
import com.nj.baijiayun.module_common.util.FragmentArgsUtil;
import com.nj.baijiayun.module_common.util.RxUtil;
import com.nj.baijiayun.module_common.widget.tab.DropDownTabItem;
import com.nj.baijiayun.module_common.widget.tab.SortTabItem;
import com.nj.baijiayun.module_distribution.R;
import com.nj.baijiayun.module_distribution.api.DistributionApi;
import com.nj.baijiayun.module_distribution.bean.res.DtbBookListResponse;
import com.nj.baijiayun.module_distribution.bean.res.DtbCourseListResponse;
import com.nj.baijiayun.module_distribution.helper.ListTypeHelper;
import com.nj.baijiayun.module_public.api.PublicCourseApi;
import com.nj.baijiayun.module_public.temple.BaseListFragment;
import com.nj.baijiayun.module_public.widget.filter.FilterNewView;
import com.nj.baijiayun.processor.AdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseStrategy;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FilteredListFragment extends BaseListFragment {

    /**
     * ListTypeHelper.isCourseType on this value decides whether the type tab is added and which
     * loader is built.
     */
    private int listType;
    /**
     * Course category sent with course requests; 0 until a type is chosen.
     */
    int categoryId;
    /**
     * Each sort order is "asc", "desc" or null: a sort tab sets its own field when selected and
     * sets it to null when a different tab is selected.
     */
    String priceOrder;
    String commissionOrder;
    String salesOrder;
    private TabIndicatorView tabIndicator;
    private FrameLayout filterContainer;
    /**
     * Shared view: TypeFilterItem shows it as its drop-down content and CourseClassifyCallback
     * fills in its course types.
     */
    FilterNewView filterView;

    @Override
    public void parseArguments(Bundle savedInstance) {
        super.parseArguments(savedInstance);
        listType = FragmentArgsUtil.getType(savedInstance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.distribution_fragment_list;
    }

    @Override
    public void registerListener() {
        super.registerListener();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        tabIndicator = v.findViewById(R.id.tabIndicator);
        filterContainer = v.findViewById(R.id.frameLayout);
        NxRefreshView refreshLayout = getRefreshView();
        BaseStrategy baseStrategy = BaseStrategy.create();
        baseStrategy.setPageSize(10);
        refreshLayout.setStrategy(baseStrategy);
        // Created for book lists too, so the classification callback started in processLogic
        // always has a view to fill.
        filterView = new FilterNewView(getContext());
        filterView.setBackgroundResource(R.drawable.public_bg_white_round_10_bottom);
        filterView.setPadding(0, DisplayUtil.dp2px(19.0F), 0, 0);
        filterView.setNeedBottomConfirm(false);
        // Tab order is type (course lists only), price, commission, sales; for a book list the
        // price tab comes first.
        List<AttrTabItem> tabItemList = new ArrayList<>();
        // Only course lists offer the type filter
        if (ListTypeHelper.isCourseType(listType)) {
            DropDownTabItem typeItem = new TypeFilterItem(this, filterContainer);
            typeItem.setTitle("类型");
            tabItemList.add(typeItem);
        }

        SortTabItem priceItem = new PriceSortItem(this);
        priceItem.setTitle("价格");
        tabItemList.add(priceItem);

        SortTabItem commissionItem = new CommissionSortItem(this);
        commissionItem.setTitle("佣金");
        tabItemList.add(commissionItem);

        SortTabItem salesItem = new SalesSortItem(this);
        salesItem.setTitle("销量");
        tabItemList.add(salesItem);

        tabIndicator.setTabItems(tabItemList.toArray(new AttrTabItem[tabItemList.size()]));
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.create(getContext());
    }

    @Override
    protected ListLoader createListLoader() {
        // A new API client is made for each loader; both loaders read this fragment's fields on
        // every page, so a refresh after a tab change sends the new values.
        DistributionApi api = HttpManager.getInstance().getClient().create(DistributionApi.class);
        if (ListTypeHelper.isCourseType(listType)) {
            return new CourseListLoader(this, api);
        } else {
            return new BookListLoader(this, api);
        }
    }

    @Override
    protected void onItemClick(BaseViewHolder holder, int position, View itemView, Object data) {

    }

    /**
     * Set by CourseClassifyCallback on success; keeps loadCourseClassify from repeating the
     * request.
     */
    boolean classifyLoaded = false;

    @Override
    public void processLogic() {
        loadCourseClassify();
    }

    /**
     * Called from processLogic and again each time the type tab is selected, so a request that
     * failed earlier is retried there.
     */
    final void loadCourseClassify() {
        if (classifyLoaded) {
            return;
        }
        HttpManager.getInstance().getClient().create(PublicCourseApi.class).getCourseClassify()
                .compose(RxUtil.transformer())
                .as(LifecycleHelper.bind(this))
                .subscribe(new CourseClassifyCallback(this));
    }

    /**
     * Copies the response's single commission type into every item so each row carries it; a null
     * list is skipped. The book overload below does the same for book responses.
     */
    void applyCommissionType(DtbCourseListResponse response) {
        int commissionType = response.getData().getCommissionType();
        if (response.getData().getList() != null) {
            for (int i = 0; i < response.getData().getList().size(); i++) {
                response.getData().getList().get(i).setCommissionType(commissionType);
            }
        }
    }

    void applyCommissionType(DtbBookListResponse response) {
        int commissionType = response.getData().getCommissionType();
        if (response.getData().getList() != null) {
            for (int i = 0; i < response.getData().getList().size(); i++) {
                response.getData().getList().get(i).setCommissionType(commissionType);
            }
        }
    }
}
