/*
 * Main screen after login. It shows four tabs built by the base tab activity from three arrays
 * (titles, fragment classes and icons), matched by index, so all three must keep the same order
 * and length. HomeFragment switches tabs through onSelect. Back first steps to the home tab and
 * only there asks before leaving.
 */
package com.dalvilor.tanlu.biz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.fragment.BaoMingKuFragment;
import com.dalvilor.tanlu.biz.fragment.HomeFragment;
import com.dalvilor.tanlu.biz.fragment.MoreFragment;
import com.dalvilor.tanlu.biz.fragment.ZhiWeiKuFragment;
import com.dalvilor.tanlu.biz.view.MyAlertDialog;
import com.ly.quickdev.library.activity.BaseFragmentTabActivity;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseFragmentTabActivity implements
        HomeFragment.OnSelectTab {
    private long last = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Index i here goes with index i in getFragments and getTabIcons.
     */
    @Override
    public String[] getTabTitles() {
        return new String[]{"首页", "职位库", "财务管理", "更多"};
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Fragment> Class<T>[] getFragments() {
        return new Class[]{HomeFragment.class, ZhiWeiKuFragment.class,
                BaoMingKuFragment.class, MoreFragment.class};
    }

    /**
     * Null means no fragment receives arguments.
     */
    @Override
    public Bundle getFragmentArguments(int position) {
        return null;
    }

    @Override
    public int[] getTabIcons() {
        return new int[]{R.drawable.tab_bg_home, R.drawable.tab_bg_ku,
                R.drawable.tab_bg_pu, R.drawable.tab_bg_more};
    }

    /**
     * Called by HomeFragment through its OnSelectTab interface; index must be a valid tab
     * position, 0 to 3.
     */
    @Override
    public void onSelect(int index) {
        mFragmentTabHost.setCurrentTab(index);
    }

    @Override
    public void onBackPressed() {
        // From any other tab, Back returns to tab 0 instead of leaving.
        if (mFragmentTabHost.getCurrentTab() != 0) {
            mFragmentTabHost.setCurrentTab(0);
        } else {
            final MyAlertDialog mBuilder = new MyAlertDialog(getActivity(), 0, "确定", "取消");
            mBuilder.setTitle("");
            mBuilder.setMessage("确定要退出吗");
            mBuilder.setPositiveButton("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Calls the inherited back behaviour, which closes the activity, only after
                    // the user confirms.
                    MainActivity.super.onBackPressed();
                }
            });
            mBuilder.setNegativeButton("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mBuilder.dismiss();
                }
            });
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
