/*
 * Shows a paged, pull-to-refresh list of talent records that can be filtered by category, searched
 * by name and sorted four ways. initViews wires the views and starts two requests: getFenLei fills
 * the category popup list, and getData loads page 1. getData builds each request URL from the
 * shared fields page, username, type and sort, then either replaces or appends to listFans. The
 * adapter holds that same list, so it redraws after notifyDataSetChanged. Pulling down reloads
 * page 1, and pulling up asks for the next page; a failed page request moves the page counter
 * back.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.MyFansAdapter;
import com.dalvilor.tanlubss.adapter.PopAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.MyFans;
import com.dalvilor.tanlubss.bean.MyFenLei;
import com.dalvilor.tanlubss.url.FansUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的人才库
 *
 */
public class MyFansActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView lv_my_fans;
    private MyFansAdapter adapter;
    /**
     * The adapter is given this same list instance, so it must be changed in place (clear/addAll)
     * and never reassigned, or the list view would stop seeing updates.
     */
    private List<MyFans.listFans> listFans = new ArrayList<MyFans.listFans>();
    private MyFans myFans;
    private CustomProgress progress;
    private RadioButton rb_shijianpaixu;
    private RadioButton rb_cishupaixu;
    private RadioButton rb_pingfenpaixu;
    private RadioButton rb_shuangyuepaixu;
    /**
     * Last page requested by paging. It is reset to 1 whenever page 1 is requested.
     */
    private int page = 1;
    /**
     * Sort order sent with every request, from 1 to 4, set by the four radio buttons in
     * widgetClick; 1 is the starting order.
     */
    private int sort = 1;
    /**
     * Category value sent with every request; the popup's first entry has value 0, the same as
     * this starting value.
     */
    private int type = 0;
    private TextView tv_shaixuanpop;
    private PopupWindow mPopupWindow;
    private ListView lv_pop;
    /**
     * Filled asynchronously by getFenLei and read each time showPopwindow builds a new adapter.
     */
    private ArrayList<MyFenLei.ZhiWei> popList = new ArrayList<MyFenLei.ZhiWei>();
    private MyFenLei myFenlei;

    private EditText et_sousuo;
    private ImageView iv_search_right_kaoqin;
    /**
     * Search text sent with every request; it stays in effect across sorting, filtering and paging
     * until the next search.
     */
    private String username = "";
    private ImageView tv_delete;
    private LinearLayout ll_dibupaixu;
    private LinearLayout ll_fengexian;
    private View emptyView;
    private TextView tv_zongrenshu;
    /**
     * Optional intent extra; when it is null or empty, the total-count label is hidden.
     */
    private String personsum;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_fans);
        setTitleBar("我的人才库");
        ExitApplication.getInstance().addActivity(this);
        try {
            personsum = getIntent().getStringExtra("personsum");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_zongrenshu = (TextView) findViewById(R.id.tv_zongrenshu);
        // Shows the total only when the extra holds some text, for example "12" gives "人才总数: 12人".
        if (personsum != null && !personsum.equals("")) {
            tv_zongrenshu.setText("人才总数: " + personsum + "人");
        } else {
            tv_zongrenshu.setVisibility(View.GONE);
        }

        ll_dibupaixu = (LinearLayout) findViewById(R.id.ll_dibupaixu);

        rb_shijianpaixu = (RadioButton) findViewById(R.id.rb_shijianpaixu);
        rb_shijianpaixu.setOnClickListener(this);
        rb_cishupaixu = (RadioButton) findViewById(R.id.rb_cishupaixu);
        rb_cishupaixu.setOnClickListener(this);
        rb_pingfenpaixu = (RadioButton) findViewById(R.id.rb_pingfenpaixu);
        rb_pingfenpaixu.setOnClickListener(this);
        rb_shuangyuepaixu = (RadioButton) findViewById(R.id.rb_shuangyuepaixu);
        rb_shuangyuepaixu.setOnClickListener(this);

        lv_my_fans = (PullToRefreshListView) findViewById(R.id.lv_my_fans);
        // The progress dialog is closed in the getData callbacks.
        progress = CustomProgress.show(MyFansActivity.this, "加载中", true);
        getFenLei();
        getData(page);
        popList = new ArrayList<MyFenLei.ZhiWei>();

        // Attached to the list only after the first successful response, so it does not show while
        // the first load is in progress.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);


        lv_my_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The code treats position 0 as a non-data row and maps position n to listFans
                // index n-1, so tapping the first record (position 1) opens index 0; rows without
                // a userid are ignored.
                if (position - 1 >= 0 && listFans.size() != 0
                        && listFans.get(position - 1).userid != null) {
                    Intent intent = new Intent(MyFansActivity.this, FansDetailActivity.class);
                    intent.putExtra("userid", listFans.get(position - 1).userid);
                    intent.putExtra("resumeid", "");
                    startActivity(intent);
                }
            }
        });

        et_sousuo = (EditText) findViewById(R.id.et_sousuo);
        iv_search_right_kaoqin = (ImageView) findViewById(R.id.iv_search_right_kaoqin);
        iv_search_right_kaoqin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // An empty box still passes this check and sends an empty username, so searching
                // with a cleared box lists every record again.
                if (et_sousuo.getText().toString() != null) {
                    username = et_sousuo.getText().toString();
                    progress = CustomProgress.show(MyFansActivity.this, "加载中", true);
                    // Page 1 is requested so the search results replace the current list instead
                    // of being added to it.
                    getData(1);
                }
            }

        });

        tv_shaixuanpop = (TextView) findViewById(R.id.tv_shaixuanpop);
        tv_shaixuanpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, so its adapter always reflects the current
                // popList.
                showPopwindow();
                mPopupWindow.showAsDropDown(v);
            }
        });

        adapter = new MyFansAdapter(listFans, MyFansActivity.this);
        lv_my_fans.setAdapter(adapter);
        // BOTH enables both gestures: pulling down calls onPullDownToRefresh and pulling up calls
        // onPullUpToRefresh.
        lv_my_fans.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_fans.setOnRefreshListener(this);
    }

    /**
     * 显示pop列表内容
     */
    protected void showPopwindow() {
        // Swaps the label's arrow to the up icon while the popup is open; MyPopupDismissLsn puts
        // the down icon back.
        Drawable drawable = getResources().getDrawable(R.drawable.jobdetails_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_shaixuanpop.setCompoundDrawables(null, null, drawable, null);
        View view = LayoutInflater.from(this).inflate(R.layout.spinner_popwindow, null);
        lv_pop = (ListView) view.findViewById(R.id.lv_pop);
        lv_pop.setAdapter(new PopAdapter(MyFansActivity.this, popList));
        lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mPopupWindow.dismiss();
                mPopupWindow = null;
                // The category value must be numeric text, because parseInt throws
                // NumberFormatException on anything else; the chosen name then becomes the label
                // and page 1 is reloaded under the new filter.
                type = Integer.parseInt(popList.get(position).value);
                tv_shaixuanpop.setText(popList.get(position).name);
                getData(1);
            }
        });

        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A fully transparent background is set so the popup can take outside touches without
        // drawing its own backdrop.
        ColorDrawable dw = new ColorDrawable(0x00000);
        mPopupWindow.setBackgroundDrawable(dw);
        MyPopupDismissLsn dismissLsn = new MyPopupDismissLsn();
        mPopupWindow.setOnDismissListener(dismissLsn);

        // Any touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Each case highlights the tapped button grey, resets the other three to white, stores its
        // sort code (time 1, count 2, rating 3, two-way 4) and reloads from page 1.
        switch (v.getId()) {
            case R.id.rb_shijianpaixu:

                rb_shijianpaixu.setBackgroundColor(Color.parseColor("#E5E5E5"));
                rb_cishupaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_pingfenpaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_shuangyuepaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                progress = CustomProgress.show(MyFansActivity.this, "加载中", true);
                sort = 1;
                getData(1);

                break;
            case R.id.rb_cishupaixu:

                rb_cishupaixu.setBackgroundColor(Color.parseColor("#E5E5E5"));
                rb_shijianpaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_pingfenpaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_shuangyuepaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                progress = CustomProgress.show(MyFansActivity.this, "加载中", true);
                sort = 2;
                getData(1);

                break;
            case R.id.rb_pingfenpaixu:

                rb_pingfenpaixu.setBackgroundColor(Color.parseColor("#E5E5E5"));
                rb_shijianpaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_cishupaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_shuangyuepaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                progress = CustomProgress.show(MyFansActivity.this, "加载中", true);
                sort = 3;
                getData(1);

                break;
            case R.id.rb_shuangyuepaixu:

                rb_shuangyuepaixu.setBackgroundColor(Color.parseColor("#E5E5E5"));
                rb_shijianpaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_pingfenpaixu.setBackgroundColor(Color.parseColor("#ffffff"));
                rb_cishupaixu.setBackgroundColor(Color.parseColor("#ffffff"));

                progress = CustomProgress.show(MyFansActivity.this, "加载中", true);
                sort = 4;
                getData(1);

                break;

        }
    }

    /**
     * 获取我的人才库
     *
     * @param page
     */
    public void getData(int page) {
        // The parameter shadows the field; the callbacks below use this parameter value, and the
        // field is synced here only for page 1.
        if (page == 1) {
            this.page = 1;
        }
        new XHttpuTools() {
            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                // Rolls back the increment from onPullUpToRefresh; for example, if page 3 fails,
                // the field returns to 2, so the next pull-up asks for page 3 again.
                if (page > 1) {
                    MyFansActivity.this.page = page - 1;
                }
                lv_my_fans.onRefreshComplete();
            }

            @Override
            public void initViews(ResponseInfo<String> arg0) {
                Log.i("TAG", arg0.result);
                myFans = JsonUtils.parse(arg0.result, MyFans.class);
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }
                // A response that cannot be parsed hides the bottom sort bar.
                if (myFans == null) {
                    ll_dibupaixu.setVisibility(View.GONE);
                }

                if (myFans != null && myFans.fans != null) {
                    // Page 1 replaces the list and later pages append; for example, a first page
                    // of 20 followed by a second page of 20 leaves 40 rows.
                    if (page == 1) {
                        listFans.clear();
                    }

                    listFans.addAll(myFans.fans);
                }
                // The adapter is notified even when nothing was added, so a cleared list redraws
                // as empty.
                adapter.notifyDataSetChanged();

                lv_my_fans.setEmptyView(emptyView);
                lv_my_fans.onRefreshComplete();
            }
        }.dateGet(FansUrl.MyFansUrl(page,
                20, username, type,
                sort, this), this);
    }

    /**
     * Fills popList for the category popup; if the request fails or the response is unusable, the
     * popup list stays as it was.
     */
    private void getFenLei() {
        new XHttpuTools() {
            @Override
            public void failureInitViews(HttpException arg0, String arg1) {
            }

            @Override
            public void initViews(ResponseInfo<String> arg0) {
                if (arg0.result != null) {

                    myFenlei = JsonUtils.parse(arg0.result, MyFenLei.class);
                    if (myFenlei == null || myFenlei.list == null) {
                        return;
                    }
                    // Puts a synthetic "全部" entry with value 0 at the front, so selecting it sets
                    // type back to 0; the server's categories follow it.
                    MyFenLei myfenlei = new MyFenLei();
                    MyFenLei.ZhiWei zhiwei = myfenlei.new ZhiWei();
                    zhiwei.name = "全部";
                    zhiwei.value = "0";
                    popList.add(zhiwei);
                    popList.addAll(myFenlei.list);
                }
            }
        }.dateGet(FansUrl.MyFenLeiUrl(8, this), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down always restarts from the first page, which clears the list when the
        // response arrives.
        page = 1;
        getData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter moves forward before the request; if the request fails, failureInitViews
        // moves it back.
        page++;
        getData(page);
    }

    /**
     * Runs whenever the popup closes, whether by item choice, outside touch or a touch on its root
     * view.
     */
    class MyPopupDismissLsn implements PopupWindow.OnDismissListener {
        @SuppressLint("NewApi")
        @Override
        public void onDismiss() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }

            // Puts back the down arrow that showPopwindow replaced, so the label shows the popup
            // as closed.
            Drawable drawable = getResources().getDrawable(R.drawable.jobdetails_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shaixuanpop.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
