/*
 * Hosts three ZhiWeiListFragment pages in a ViewPager, each created with a different Flag filter
 * string, and keeps three radio buttons in step with the current page. Tapping a button moves the
 * pager, and a page change checks the matching button through selectR, so the two stay in sync in
 * both directions. The header's right text opens PublishJobNewActivity.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.PublishJobNewActivity;

public class ZhiWeiKuFragment extends BaseFragment {

    /**
     * Index i matches pager page i; both the click listener and the page listener rely on this
     * order.
     */
    private RadioButton[] mTextView;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zhiweiku;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextView = new RadioButton[3];
        mTextView[0] = (RadioButton) view.findViewById(R.id.rb1);
        mTextView[1] = (RadioButton) view.findViewById(R.id.rb2);
        mTextView[2] = (RadioButton) view.findViewById(R.id.rb3);
        
        mTextView[0].setText("正在招聘");
        mTextView[1].setText("其他");
        mTextView[2].setText("所有");
        // mViewPager is assigned further down, but clicks can only arrive after onViewCreated has
        // returned, so the listeners always see it set.
        for (TextView tv : mTextView) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rb1:
                            mViewPager.setCurrentItem(0);
                            break;
                        case R.id.rb2:
                            mViewPager.setCurrentItem(1);
                            break;
                        case R.id.rb3:
                            mViewPager.setCurrentItem(2);
                            break;
                    }
                }
            });
        }
        View leftView = view.findViewById(R.id.left_icon);
        leftView.setVisibility(View.INVISIBLE);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("职位库");
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A limit of 3 with only 3 pages keeps every page alive once created, so switching tabs
        // does not rebuild their lists.
        mViewPager.setOffscreenPageLimit(3);
        TextView tv= (TextView) view.findViewById(R.id.right_text);
        tv.setVisibility(View.VISIBLE);
        tv.setText("发布职位");
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        selectR(R.id.rb1);
                        break;
                    case 1:
                        selectR(R.id.rb2);
                        break;
                    case 2:
                        selectR(R.id.rb3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs only on first creation; after a restore the buttons keep their restored state.
        if (savedInstanceState == null) {
            select(R.id.rb1);
        }
    }

    /**
     * Marks only the matching button as selected via setSelected, which is a separate state from
     * the checked state that selectR sets on page changes.
     */
    private void select(int id) {
        for (TextView tv : mTextView) {
            tv.setSelected(tv.getId() == id);
        }
    }

    private void selectR(int id) {
        for (RadioButton tv : mTextView) {
            tv.setChecked(tv.getId() == id);
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the page is already held
            // by the child FragmentManager, so each Flag is set once per created fragment.
            ZhiWeiListFragment commentFragment = new ZhiWeiListFragment();
            Bundle b = new Bundle();
            String type = "99";
            // The static WORK_PLAN_ID is reset to 0 every time a page is built.
            ZhiWeiListFragment.WORK_PLAN_ID=0;
            // Page 0 gets "2", page 1 gets "1,-1,-2,-3", and page 2 or any other position gets
            // "99"; the chosen string is passed on unchanged as the Flag argument.
            switch (position) {
                case 0:
                	type = "2";
                    break;
                case 1:
                    type = "1,-1,-2,-3";
                    break;
                case 2:
                    type = "99";
                    break;
            }
            b.putString("Flag", type);
            commentFragment.setArguments(b);
            return commentFragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of radio buttons and to the cases in both switches
            // above.
            return 3;
        }
    }

    @Override
    public void onRightIconClick(View v) {
        Intent intent= new Intent(getActivity(), PublishJobNewActivity.class);
        startActivity(intent);
    }

}
