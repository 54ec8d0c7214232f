/*
 * Fragment base whose onCreateView runs initPresenter, initView and initData, in that order,
 * before getLayoutId builds the returned view, so those hooks run while the fragment has no view
 * yet.
 */
package com.bravalor.ybl.huchezhu.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initPresenter();
        initView();
        initData();

        return getLayoutId(savedInstanceState);
    }

    /**
     * 获取Fragment的View
     *
     * @return View
     */
    public abstract View getLayoutId(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initPresenter();

    protected abstract void initData();


}
