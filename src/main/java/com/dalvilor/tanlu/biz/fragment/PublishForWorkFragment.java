package com.dalvilor.tanlu.biz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.BaoMingListForZhiweiActivity;
import com.dalvilor.tanlu.biz.activity.BaseActivity;
import com.dalvilor.tanlu.biz.activity.BatchOperationActivity;
import com.dalvilor.tanlu.biz.activity.CommentActivity;
import com.dalvilor.tanlu.biz.activity.ConfirmWorkTimeActivity;
import com.dalvilor.tanlu.biz.activity.NotificationActivity;
import com.dalvilor.tanlu.biz.activity.ResumeDetailActivity;
import com.dalvilor.tanlu.biz.activity.WorkTimeLineDetailsActivity;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.dalvilor.tanlu.biz.iface.ActivityResult;
import com.dalvilor.tanlu.biz.iface.Editable;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseAdapter;
import com.ly.quickdev.library.fragment.DevBaseListFragment;
import com.ly.quickdev.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PublishForWorkFragment extends DevBaseListFragment<ResumeToInvite>
        implements Editable,ActivityResult {

    private String StuSchoole;
    private String StuGrade;
    private String StuDept;
    private String StuSex;

    private boolean mEdit;
    private int mWorkId;
    private int mIsSelect;
    private String mBMType;
    private String mWorkDateBySelect;
    private boolean[] mChekcs;
    private RadioGroup mRadioGroup;
    private HttpClient mHttpClient = new HttpClient();
    private static final int SENDNOTIFICATION = 2002;

    private TextView mTvForNotifi;
    private boolean isShowNotifiDialog = false;
    // 短信模板信息
    private String ID;         // 模板ID
    private String Title;      // 标题
    private String Time ;       // 时间
    private String Address;    // 地址
    private String Contacter;  // 联系人姓名
    private String CorpPhone;   // 联系电话
    private String Memo;       // 模板内容

    private List<ResumeToInvite> mListPay = new ArrayList<ResumeToInvite>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<ResumeToInvite>();
        mWorkId = this.getArguments().getInt("Flag");
        mBMType = this.getArguments().getString("bmType");
        mIsSelect = this.getArguments().getInt("isSelect");
        mWorkDateBySelect = this.getArguments().getString("workDate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg);
        mRadioGroup.setVisibility(View.GONE);

        setEmptyMessage("暂无数据");
    }

    private void startPay(ResumeToInvite resume) {
        startActivity(new Intent(getActivity(), ConfirmWorkTimeActivity.class).putExtra("save_data", resume));
    }

    private void startComment(ResumeToInvite resume) {
        startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("save_data", resume));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_baoming_normal, null);
        }
        TextView stuName = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.stu_name);
        TextView jobName = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.jobname);
        TextView phone = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.phone);
        TextView count = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.count);
        TextView handle = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.handle);
        TextView handle2 = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.handle2);
        TextView handle3 = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.handle3);
        TextView detali = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.des);
        LinearLayout layoutButton = (LinearLayout) ListBaseAdapter.ViewHolder.get(convertView, R.id.layout_button);
        CircleImageView headerImg = (CircleImageView) ListBaseAdapter.ViewHolder.get(convertView, R.id.avatar);

        final ResumeToInvite resume = mList.get(position);
        final CheckBox box = (CheckBox) ListBaseAdapter.ViewHolder.get(convertView, R.id.cb);
        box.setTag("check" + position);
        box.setChecked(mChekcs[position]);
        if (mEdit) box.setVisibility(View.VISIBLE);
        else box.setVisibility(View.GONE);

        box.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChekcs[position] = box.isChecked();
            }
        });

        if (mBMType.equals("99")) {

            switch (resume.getFResumeStatus()) {

                case  1:
                    layoutButton.setVisibility(View.VISIBLE);
                    handle3.setVisibility(View.GONE);
                    handle.setTag("handle" + position);
                    handle.setText("邀约");
                    handle.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInviteDialog(resume);
                        }
                    });
                    handle2.setTag("handle2" + position);
                    handle2.setVisibility(View.VISIBLE);
                    handle2.setText("拒绝");
                    handle2.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRefushDialog(resume.getFID() + "");
                        }
                    });
                    break;

                case  3:
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setText("支付");
                    handle.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPay(resume);
                        }
                    });
                    handle3.setTag("handle3" + position);
                    handle3.setVisibility(View.VISIBLE);
                    handle3.setText("解约");
                    handle3.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeResumeState(-3, resume.getFID() + "");
                        }
                    });
                    if (resume.getISEvalueUser() == 1) {
                        //已评价
                        handle2.setVisibility(View.GONE);
                    } else {
                        handle2.setTag("handle2" + position);
                        handle2.setVisibility(View.VISIBLE);
                        handle2.setText("评价");
                        handle2.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startComment(resume);
                            }
                        });
                    }
                    break;

                default:
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    handle2.setVisibility(View.GONE);
                    handle3.setVisibility(View.GONE);
                    handle.setText("进度");
                    handle.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), WorkTimeLineDetailsActivity.class).putExtra("save_data", resume));
                        }
                    });
                    break;
            }

        } else if (mBMType.equals("3")) {
            layoutButton.setVisibility(View.VISIBLE);
            handle.setText("支付");
            handle.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPay(resume);
                }
            });
            handle3.setTag("handle3" + position);
            handle3.setVisibility(View.VISIBLE);
            handle3.setText("解约");
            handle3.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeResumeState(-3, resume.getFID() + "");
                }
            });
            if (resume.getISEvalueUser() == 1) {
                //已评价
                handle2.setVisibility(View.GONE);
            } else {
                handle2.setTag("handle2" + position);
                handle2.setVisibility(View.VISIBLE);
                handle2.setText("评价");
                handle2.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startComment(resume);
                    }
                });
            }

        } else {

            switch (resume.getFResumeStatus()) {

                case  1:
                    layoutButton.setVisibility(View.VISIBLE);
                    handle3.setVisibility(View.GONE);
                    handle.setTag("handle" + position);
                    handle.setText("邀约");
                    handle.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInviteDialog(resume);
                        }
                    });
                    handle2.setTag("handle2" + position);
                    handle2.setVisibility(View.VISIBLE);
                    handle2.setText("拒绝");
                    handle2.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRefushDialog(resume.getFID() + "");
                        }
                    });
                    break;

                case  3:
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setText("支付");
                    handle.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPay(resume);
                        }
                    });
                    handle3.setTag("handle3" + position);
                    handle3.setVisibility(View.VISIBLE);
                    handle3.setText("解约");
                    handle3.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeResumeState(-3,resume.getFID()+"");
                        }
                    });
                    if ( resume.getISEvalueUser() == 1)//已评价
                        handle2.setVisibility(View.GONE);
                    else {
                        handle2.setTag("handle2" + position);
                        handle2.setVisibility(View.VISIBLE);
                        handle2.setText("评价");
                        handle2.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startComment(resume);
                            }
                        });
                    }
                    break;

                default:
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    handle2.setVisibility(View.GONE);
                    handle3.setVisibility(View.GONE);
                    handle.setText("进度");
                    handle.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), WorkTimeLineDetailsActivity.class).putExtra("save_data", resume));
                        }
                    });
                    break;
            }
        }
        //是否设置了学校年级、院系等信息
        if (resume.getFStuSchoole() == null) {
            StuSchoole = "";
        } else {
            StuSchoole = resume.getFStuSchoole();
        }
        if (resume.getFStuGrade() == null) {
            StuGrade = "";
        } else {
            StuGrade = resume.getFStuGrade();
        }
        if (resume.getFStuDept() == null) {
            StuDept = "";
        } else {
            StuDept = resume.getFStuDept();
        }
        if (resume.getFStuSex() == null) {
            StuSex = "";
        } else {
            StuSex = " " + resume.getFStuSex();
        }
        detali.setText(StuSchoole + StuDept + StuSex);
        stuName.setText(resume.getFStuName());
        jobName.setText(resume.getFWorkPlanName());
        //网络图片
        AppContext.displayImage(headerImg, resume.getFStuHeadImg());

        headerImg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ResumeDetailActivity.class)
                .putExtra("save_data", resume));
            }
        });
        phone.setText(resume.getFPhone());
        count.setText(resume.getFResumeStatusName());
        return convertView;
    }

    private void sendNotification( ResumeToInvite resume ) {
        JSONObject json = HttpClient.getBaseParams("2034");
        try {
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
            json.put("CorpName", BaseActivity.getCurrentUser(getActivity()).getCorpName());
            json.put("WorkPlanID", resume.getFWorkPlanID());
            json.put("WorkPlanName", resume.getFWorkPlanName());
            json.put("AppUserID", resume.getFAppUserID());
            json.put("StuName", resume.getFStuName());
            json.put("StuPhone", resume.getFPhone());
            json.put("ID", ID);
            json.put("Title",Title);
            json.put("Time",Time);
            json.put("Address",Address);
            json.put("Contacter",Contacter);
            json.put("CorpPhone",CorpPhone);
            json.put("Memo",Memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在操作...");
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            @Override
            public void onReceiveData(String data, String msg, String transCode) {
                showToast("操作成功");
                cancelProgressDialog();
                loadData();
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                cancelProgressDialog();
                showToast(msg);
            }
        });
    }


    /**
     * 拒绝、解约、邀约
     */
    private void changeResumeState(int status, String ids) {
        if ( !TextUtils.isEmpty(ids) ) {
            JSONObject json = HttpClient.getBaseParams("2005");
            try {
                json.put("ResumeIDList", ids);
                json.put("Status", status);
                json.put("MsgTempletID", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgressDialog("正在操作...");
            mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
                @Override
                public void onReceiveData(String data, String msg, String transCode) {
                    showToast("操作成功");
                    cancelProgressDialog();
                    loadData();
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                    cancelProgressDialog();
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public void loadData() {
        JSONObject json = HttpClient.getBaseParams("2031");
        try {
            json.put("WorkPlanID", mWorkId);
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
            json.put("ResumeStatus", mBMType);
            json.put("OrderFlag", 0);
            json.put("Phone", "");
            if (mIsSelect != 0) {
                json.put("WorkDate", mWorkDateBySelect);
            }
            json.put("PageIndex", pageNo);
            json.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
            @Override
            public void onReceiveData(String data, String msg, String transCode) {
                System.out.println("data------"+mBMType+":"+data);
            }
            @Override
            public void onReceiveError(String msg, String transCode) {

            }
        });

        mHttpClient.getData(json , new MyAjaxCallBack.onReceiveDataListener<ResumeToInvite>() {
            @Override
            public void onReceiveData(List<ResumeToInvite> data, String msg,
                    String transCode) {
                if (pageNo == mDefaultPage) {
                    mList.clear();
                }
                mList.addAll(data);
                setListAdapter();
                if (isAdded())
                    mListView.getRefreshableView().setDivider(
                            new ColorDrawable(getResources().getColor(R.color.main_driver)));
                mListView.getRefreshableView().setDividerHeight(30);
                mListView.getRefreshableView().setDrawSelectorOnTop(true);
                mListView.onRefreshComplete();
                if (pageNo == mDefaultPage || mChekcs == null) {
                    mChekcs = new boolean[mList.size()];
                } else {
                    mChekcs = Arrays.copyOf(mChekcs, mList.size());
                }
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                mListView.onRefreshComplete();
            }

            @Override
            public Class<ResumeToInvite> dataTypeClass() {
                return ResumeToInvite.class;
            }
        });
    }

    private void showRefushDialog(final String fid){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认拒绝？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeResumeState(-2, fid);
                dialog.dismiss();
                showToast("操作成功!");
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void showInviteDialog(final ResumeToInvite resume) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_baoming_alert, null);
        mTvForNotifi = (TextView)view.findViewById(R.id.tv_notifi);
        CheckBox ck = (CheckBox)view.findViewById(R.id.ck_notifi);
        final AlertDialog dialog = builder.setView(view).create();
        dialog.show();
        final CheckBox ck2 = ck;
        mTvForNotifi.setText("短信模板：  未选择");
        mTvForNotifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bInfoIntent = new Intent(getActivity(),NotificationActivity.class);
                if (mWorkId !=0) {
                    bInfoIntent.putExtra("id", 2);
                } else {
                    isShowNotifiDialog = true;
                    bInfoIntent.putExtra("id", 1);
                }
                startActivityForResult(bInfoIntent,SENDNOTIFICATION);
            }
        });
        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowNotifiDialog = false;
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果勾选发送短信
                if (ck2.isChecked()) {
                    if (mTvForNotifi.getText().toString().equals("短信模板：  未选择")) {
                        showToast("请选择短信模板!");
                        return;
                    }
                    sendNotification(resume);
                }
                changeResumeState(2, resume.getFID() + "");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        if (isShowNotifiDialog) {
            SharedPreferences userInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            if (userInfo.equals(null)) {
                isShowNotifiDialog = false;
            } else {
                ID = userInfo.getString("ID", "");
                if ("".equals(ID)) {
                    isShowNotifiDialog = false;
                } else {
                    Title = userInfo.getString("Title", "");
                    Time = userInfo.getString("Time", "");
                    Address = userInfo.getString("Address", "");
                    Contacter = userInfo.getString("Contacter", "");
                    CorpPhone = userInfo.getString("CorpPhone", "");
                    Memo = userInfo.getString("Memo", "");
                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.obj = "使用Message.Obtain+Hander.sendMessage()发送消息";
                    handler.sendMessage(msg);
                    isShowNotifiDialog = false;
                }
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    mTvForNotifi.setText(Title);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2002:
                    ID = data.getExtras().getString("ID");
                    Title = data.getExtras().getString("Title");
                    Time = data.getExtras().getString("Time");
                    Address = data.getExtras().getString("Address");
                    Contacter = data.getExtras().getString("Contacter");
                    CorpPhone = data.getExtras().getString("CorpPhone");
                    Memo = data.getExtras().getString("Memo");
                    mTvForNotifi.setText(Title);
                    break;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), ResumeDetailActivity.class)
        .putExtra("save_data", this.getItem(position)));
    }

    private String generateIDs() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mChekcs.length; i++) {
            if (mChekcs[i]) {
                mListPay.add(mList.get(i));
                ids.append(mList.get(i).getFID());
                ids.append("|");
            }
        }
        String id = ids.toString();
        if (id.endsWith("|")) {
            id = id.substring(0, id.length()-1);
        }
        return id;
    }

    @Override
    public void changeEditState() {
        mEdit = !mEdit;
        BaoMingListForZhiweiActivity g = (BaoMingListForZhiweiActivity)getActivity();
        Button btnSub = g.mBtnDo;

        if (mEdit) {
            btnSub.setText("下一步");
            btnSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ResumeToInvite> sele = new ArrayList<ResumeToInvite>();
                    for (int i = 0; i < mChekcs.length; i++) {
                        if (mChekcs[i] == true) {
                            sele.add(mList.get(i));
                        }
                    }
                    if (sele.isEmpty()) return;
                    Intent intent = new Intent(getActivity(), BatchOperationActivity.class);
                    Bundle b = new Bundle();
                    b.putString("IDS", generateIDs());
                    b.putParcelableArrayList("STUDENT_LIST", (ArrayList<? extends Parcelable>) sele);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        } else
            btnSub.setText("批量支付");

        for (int i = mListView.getRefreshableView().getFirstVisiblePosition(); i < mListView.getRefreshableView().getLastVisiblePosition(); i++) {
            View v = mListView.getRefreshableView().findViewWithTag("check" + i);
            if (v != null)
                if (!mEdit) v.setVisibility(View.GONE);
                else v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getResult() {
        loadData();
    }
}
