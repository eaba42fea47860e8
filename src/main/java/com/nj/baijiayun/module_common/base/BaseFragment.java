/*
 * Fragment base that injects dependencies on attach and inflates getLayoutId in onCreateView.
 * onViewCreated then runs the hook chain. Only initView is required; the other hooks default to
 * no-ops.
 */
package com.nj.baijiayun.module_common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nj.baijiayun.BjyApp;

/**
 * Fragment基类：加载 getLayoutId 的布局后依次 parseArguments、initView、registerListener、processLogic、loadData
 */
public abstract class BaseFragment extends Fragment {
    private View contentView;

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection follows super.onAttach and finishes before onCreateView. The application
        // context must be a BjyApp, or the cast throws.
        super.onAttach(context);
        ((BjyApp) context.getApplicationContext()).getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The view is also kept for getContentView.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null when no arguments were set, for example when FragmentFactory
        // received a null bundle, so overrides must accept null.
        parseArguments(getArguments());
        initView(view);
        registerListener();
        processLogic();
        loadData();
    }

    /**
     * Null before onCreateView runs; afterwards it holds the most recently inflated view.
     */
    public View getContentView() {
        return contentView;
    }

    public void parseArguments(Bundle arguments) {
    }

    public void registerListener() {
    }

    public void processLogic() {
    }

    public void loadData() {
    }
}
