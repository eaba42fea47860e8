/*
 * Builds the "me" page as a vertical list of plain text rows, each of which opens one screen when
 * tapped. The screens are identity certification, supervision information, the distribution list,
 * the course and book distribution filter lists, and the share page. Rows are created in code and
 * appended to the ll_person_entries container, so the order of the addEntry calls is the order on
 * screen. Each row's Intent is built once in initView and reused for every tap.
 */
package com.nj.baijiayun.module_main.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_distribution.helper.ListTypeHelper;
import com.nj.baijiayun.module_distribution.ui.DistrubitionShareActivity;
import com.nj.baijiayun.module_distribution.ui.list.DistributionFliterListActivity;
import com.nj.baijiayun.module_distribution.ui.list.DistributionListActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeTabTitleViewHelper;
import com.nj.baijiayun.module_public.p_set.ui.CertifyActivity;
import com.nj.baijiayun.module_public.p_set.ui.SupervisionActivity;

/**
 * 我的：实名认证、监督信息与推广入口
 */
public class PersonFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_person;
    }

    @Override
    protected void initView(View contentView) {
        HomeTabTitleViewHelper.attach(this);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(R.string.main_tab_person);
        ViewGroup rows = contentView.findViewById(R.id.ll_person_entries);
        addEntry(rows, R.string.public_activity_title_certifie, new Intent(getContext(), CertifyActivity.class));
        addEntry(rows, R.string.public_activity_title_supervision, new Intent(getContext(), SupervisionActivity.class));
        addEntry(rows, R.string.distribution_activity_title, new Intent(getContext(), DistributionListActivity.class));
        // This entry and the next open the same filter activity and differ only in the type extra,
        // course or book.
        addEntry(rows, R.string.distribution_channel_course, new Intent(getContext(), DistributionFliterListActivity.class)
                .putExtra("type", ListTypeHelper.TYPE_COURSE));
        addEntry(rows, R.string.distribution_channel_book, new Intent(getContext(), DistributionFliterListActivity.class)
                .putExtra("type", ListTypeHelper.TYPE_BOOK));
        addEntry(rows, R.string.distribution_share_title, new Intent(getContext(), DistrubitionShareActivity.class));
    }

    /**
     * Creates one tappable row with the title resource and equal padding on all sides, and appends
     * it to the container. The click listener captures the given Intent, so every tap starts that
     * same Intent object.
     */
    private void addEntry(ViewGroup rows, int titleRes, Intent intent) {
        TextView row = new TextView(getContext());
        row.setText(titleRes);
        // Converts 16 dp to pixels and drops any fraction: a density of 2.0 gives 32 px, and 1.5
        // gives 24 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(v -> startActivity(intent));
        rows.addView(row);
    }
}
