/*
 * Calls subclass hooks in a fixed order: onCreate hands the arguments bundle to initParms, then
 * onCreateView returns bindView's view after passing it to initView.
 */
package com.taldebex.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements IBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParms(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are unused. With the default null from bindView, initView is
        // skipped and the fragment has no view.
        View view = bindView();
        if (view != null) {
            initView(view);
        }
        return view;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
    }
}
