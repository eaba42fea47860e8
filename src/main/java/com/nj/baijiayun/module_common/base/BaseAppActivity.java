/*
 * Template activity base whose onCreate injects dependencies, inflates the layout and then runs
 * the three setup hooks. Subclasses supply the layout and hooks; setPageTitle wraps the title
 * call.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.BjyApp;

/**
 * Activity基类：setContentView(getLayoutId()) 后依次 initView、registerListener、processLogic
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void registerListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so injected fields are ready before restored
        // fragments attach. Subclasses opt out by returning false from needAutoInject. The
        // application must be a BjyApp, or the cast throws.
        if (needAutoInject()) {
            ((BjyApp) getApplication()).getAppComponent().inject(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
        registerListener();
        processLogic(savedInstanceState);
    }

    public boolean needAutoInject() {
        return true;
    }

    /**
     * Thin wrapper over Activity.setTitle that takes a string resource id.
     */
    public void setPageTitle(int resId) {
        setTitle(resId);
    }
}
