/*
 * Base fragment that inflates a subclass's layout and, when the subclass asks to keep its
 * instance, reuses one root view each time the view is recreated. onCreateView either detaches the
 * cached viewRoot from its old parent or inflates a new one. onActivityCreated then runs
 * initialView: only once when the view is kept, otherwise after every inflation.
 */
package com.alviro.circleFriends;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/* 抽象父类的Fragment
* */
public abstract class AbstractFragment extends Fragment{

    protected boolean viewInitialOK = false;

    protected View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With keepFragmentInstance false, every call inflates a new layout that replaces
        // viewRoot, so views found earlier belong to the discarded layout until initialView runs
        // again.
        if(keepFragmentInstance() && viewRoot != null){
            // 复用已有布局前先从旧的父容器中移除
            ViewParent parent = viewRoot.getParent();
            if(parent != null){
                ((ViewGroup) parent).removeView(viewRoot);
            }
        }else{
            viewRoot = inflater.inflate(getFragmentLayout(), null);
            // The layout was inflated with no root, so its own params are set here.
            viewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return viewRoot;
    }

    /*
    * 当布局加载完成才能执行此方法
    * */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!viewInitialOK || !keepFragmentInstance()){
            viewInitialOK = true;
            initialView();
        }
    }

    /**
     * 获取布局资源代码
     */
    protected abstract int getFragmentLayout();

    protected abstract boolean keepFragmentInstance();

    /**
     * 初始化界面加载数据
     */
    protected abstract void initialView();
}
