package com.dalvilor.tanlu.biz.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalvilor.tanlu.biz.activity.CommentActivity;
import com.dalvilor.tanlu.biz.activity.ConfirmWorkTimeActivity;
import com.dalvilor.tanlu.biz.activity.PayMoreActivtiy;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PublishForWork2Fragment extends DevBaseListFragment<ResumeToInvite> implements
        Editable, ActivityResult
{
    private HttpClient mHttpClient = new HttpClient();
    private String mBMType;
    private boolean mEdit;
    private ArrayList<Boolean> mChekcs = new ArrayList<Boolean>();
    private int postiton = 0;

    private TextView mTvForNotifi;
    private String StuSchoole, StuGrade, StuDept, StuSex;
    private String ID, Title, Time, Address, Contacter, CorpPhone, Memo;
    private boolean isShowNotifiDialog = false;
    private RadioGroup mRadioGroup;
    private int mWorkId;
    private int mIsSelect;
    private String mWorkDateBySelect;
    private List<ResumeToInvite> mListPay = new ArrayList<ResumeToInvite>(); // 需要支付的学生

    private static final int SENDNOTIFICATION = 2002;

    public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>(); // 选择所有的checkbox
    private Button btnChoseAll;// 全选按钮
    private TextView tv_selec;// 已选人数
    private int sign;

    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 6:
                    mTvForNotifi.setText(Title);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<ResumeToInvite>();
        mWorkId = getArguments()
                .getInt("Flag");
        mBMType = getArguments()
                .getString("bmType");
        mIsSelect = getArguments()
                .getInt("isSelect");
        mWorkDateBySelect = getArguments()
                .getString("workDate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_resume_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg);
        mRadioGroup.setVisibility(View.GONE);
        setEmptyMessage("暂无数据");
    }

    private void startComment(ResumeToInvite resume)
    {
        startActivity(new Intent(getActivity(), CommentActivity.class)
                .putExtra("save_data",
                        resume));
    }

    private void startPay(ResumeToInvite resume)
    {
        startActivity(new Intent(getActivity(), ConfirmWorkTimeActivity.class)
                .putExtra("save_data", resume));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_baoming_normal,
                    null);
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
        box.setTag("check" + (position));
        if (mEdit)
        {
            box.setVisibility(View.VISIBLE);
        } else
        {
            box.setVisibility(View.GONE);
        }
        box.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mChekcs.size() > position)
                    mChekcs.set(position, box.isChecked());
                int count = 0;
                for (int i = 0; i < mChekcs.size(); i++)
                {
                    if (mChekcs.get(i))
                    {
                        count++;
                    }
                }

                tv_selec.setText("您已选择  " + count + " 人");
            }
        });

        if (mChekcs.size() > 0)
        {
            box.setChecked(mChekcs.get(position));
        }

        phone.setVisibility(View.GONE);
        if (mBMType.equals("99"))
        {
            switch (resume.getFResumeStatus())
            {
                case 1:// 待确认
                    layoutButton.setVisibility(View.VISIBLE);
                    handle3.setVisibility(View.GONE);
                    handle.setVisibility(View.VISIBLE);
                    handle.setTag("handle" + (position));
                    handle.setText("邀约");
                    handle.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            showConfirmDialog("确定邀约？", resume, 2);
                        }
                    });

                    handle2.setTag("handle2" + (position));
                    handle2.setVisibility(View.VISIBLE);
                    handle2.setText("拒绝");
                    handle2.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            showRefushDialog(resume.getFID() + "");
                        }
                    });
                    break;

                case 3:
                    if (!TextUtils.isEmpty(resume.getFPhone()))
                    {
                        phone.setVisibility(View.VISIBLE);
                        phone.setText(resume.getFPhone());
                    } else
                    {
                        phone.setVisibility(View.GONE);
                    }
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    handle.setText("支付");
                    handle.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            startPay(resume);
                        }
                    });

                    handle3.setTag("handle3" + (position));
                    handle3.setVisibility(View.VISIBLE);
                    handle3.setText("解约");
                    handle3.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                            mBuilder.setTitle("提示");
                            mBuilder.setMessage("确定解约?");
                            mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    changeResumeState(-3, resume.getFID() + "");
                                    dialog.dismiss();
                                }

                            });
                            mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            mBuilder.show();

                        }
                    });
                    if (resume.getISEvalueUser() == 1)
                    {
                        handle2.setVisibility(View.GONE);
                    } else
                    {
                        handle2.setTag("handle2" + (position));
                        handle2.setVisibility(View.VISIBLE);
                        handle2.setText("评价");
                        handle2.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                startComment(resume);
                            }
                        });
                    }
                    break;

                default:// 进度
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    handle2.setVisibility(View.GONE);
                    handle3.setVisibility(View.GONE);
                    handle.setText("进度");
                    handle.setVisibility(View.GONE);
                    handle.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            startActivity(new Intent(getActivity(), WorkTimeLineDetailsActivity.class)
                                    .putExtra("save_data", resume));
                        }
                    });
                    break;
            }

        } else if (mBMType.equals("3"))
        {
            if (!TextUtils.isEmpty(resume.getFPhone()))
            {
                phone.setVisibility(View.VISIBLE);
                phone.setText(resume.getFPhone());
            } else
            {
                phone.setVisibility(View.GONE);
            }
            layoutButton.setVisibility(View.VISIBLE);
            handle.setVisibility(View.VISIBLE);
            handle.setText("支付");
            handle.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    startPay(resume);
                }
            });

            handle3.setTag("handle3" + (position));
            handle3.setVisibility(View.VISIBLE);
            handle3.setText("解约");
            handle3.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    mBuilder.setTitle("提示");
                    mBuilder.setMessage("确定解约?");
                    mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            changeResumeState(-3, resume.getFID() + "");
                            dialog.dismiss();
                        }

                    });
                    mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    mBuilder.show();

                }
            });

            if (resume.getISEvalueUser() == 1)
            {
                handle2.setVisibility(View.GONE);
            } else
            {
                handle2.setTag("handle2" + (position));
                handle2.setVisibility(View.VISIBLE);
                handle2.setText("评价");
                handle2.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        startComment(resume);
                    }
                });
            }
        } else
        {
            switch (resume.getFResumeStatus())
            {
                case 1:// 待确认
                    layoutButton.setVisibility(View.VISIBLE);
                    handle3.setVisibility(View.GONE);
                    handle.setVisibility(View.VISIBLE);
                    handle.setTag("handle" + (position));
                    handle.setText("邀约");
                    handle.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            showConfirmDialog("确定邀约？", resume, 2);
                        }
                    });

                    handle2.setTag("handle2" + (position));
                    handle2.setVisibility(View.VISIBLE);
                    handle2.setText("拒绝");
                    handle2.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            showRefushDialog(resume.getFID() + "");
                        }
                    });
                    break;

                case 3:
                    if (!TextUtils.isEmpty(resume.getFPhone()))
                    {
                        phone.setVisibility(View.VISIBLE);
                        phone.setText(resume.getFPhone());
                    } else
                    {
                        phone.setVisibility(View.GONE);
                    }
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    handle.setText("支付");
                    handle.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            startPay(resume);
                        }
                    });

                    handle3.setTag("handle3" + (position));
                    handle3.setVisibility(View.VISIBLE);
                    handle3.setText("解约");
                    handle3.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                            mBuilder.setTitle("提示");
                            mBuilder.setMessage("确定解约?");
                            mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    changeResumeState(-3, resume.getFID() + "");
                                    dialog.dismiss();
                                }

                            });
                            mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            mBuilder.show();

                        }
                    });
                    if (resume.getISEvalueUser() == 1)
                    {
                        handle2.setVisibility(View.GONE);
                    } else
                    {
                        handle2.setTag("handle2" + (position));
                        handle2.setVisibility(View.VISIBLE);
                        handle2.setText("评价");
                        handle2.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                startComment(resume);
                            }
                        });
                    }
                    break;

                default:// 进度
                    layoutButton.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    handle2.setVisibility(View.GONE);
                    handle3.setVisibility(View.GONE);
                    handle.setText("进度");
                    handle.setVisibility(View.GONE);
                    handle.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            startActivity(new Intent(getActivity(), WorkTimeLineDetailsActivity.class)
                                    .putExtra("save_data", resume));
                        }
                    });
                    break;

            }
        }

        if (resume.getFStuSchoole() == null)
        {
            StuSchoole = "";
        } else
        {
            StuSchoole = resume.getFStuSchoole();
        }

        if (resume.getFStuGrade() == null)
        {
            StuGrade = "无";
        } else
        {
            StuGrade = resume.getFStuGrade();
        }

        if (resume.getFStuDept() == null)
        {
            StuDept = "";
        } else
        {
            StuDept = resume.getFStuDept();
        }
        if (resume.getFStuSex() == null)
        {
            StuSex = "";
        } else
        {
            StuSex = " " + resume.getFStuSex();
        }

        detali.setText(StuSchoole + StuDept + StuSex);
        stuName.setText(resume.getFStuName());

        jobName.setText(resume.getFWorkPlanName());
        AppContext.displayImage(headerImg, resume.getFStuHeadImg());
        headerImg.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!mEdit)
                {
                    startActivity(new Intent(getActivity(), ResumeDetailActivity.class)
                            .putExtra("save_data",
                                    resume));
                }
            }
        });

        if (!TextUtils.isEmpty(resume.getFResumeStatusName()))
        {
            String resumeStatus = resume.getFResumeStatusName();
            if (resumeStatus.equals("学生拒绝"))
            {
                resumeStatus = "";
                count.setVisibility(View.INVISIBLE);
            } else
            {
                count.setVisibility(View.VISIBLE);
            }
            count.setText(resumeStatus);
        }

        return convertView;
    }

    private void changeResumeState(int status, String ids)
    {
        if (!TextUtils.isEmpty(ids))
        {
            JSONObject json = HttpClient.getBaseParams("2005");
            try
            {
                json.put("ResumeIDList", ids);
                json.put("Status", status);
                json.put("MsgTempletID", 0);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            showProgressDialog("正在操作...");
            mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1()
            {

                @Override
                public void onReceiveData(String data, String msg, String transCode)
                {
                    showToast("操作成功");
                    cancelProgressDialog();
                    loadData();
                }

                @Override
                public void onReceiveError(String msg, String transCode)
                {
                    cancelProgressDialog();
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public void loadData()
    {
        // 2031接口
        JSONObject json = HttpClient.getBaseParams("2031");
        try
        {
            json.put("WorkPlanID", mWorkId);
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity())
                    .getCorpID());
            json.put("ResumeStatus", mBMType);
            json.put("OrderFlag", 0);
            json.put("Phone", "");

            if (mIsSelect != 0)
                json.put("WorkDate", mWorkDateBySelect);

            json.put("PageIndex", pageNo);
            json.put("PageSize", 10);

            Log.i("Tag",json.toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<ResumeToInvite>()
        {

            @Override
            public void onReceiveData(List<ResumeToInvite> data, String msg, String transCode)
            {
                if (pageNo == mDefaultPage && mList != null)
                {
                    mList.clear();
                    mChekcs.clear();

                    if (sign == 1)
                    {
                        tv_selec.setText("您已选择  0 人");
                    }

                }
                if (mList != null)
                {
                    mList.addAll(data);
                    for (int i = 0; i < data.size(); i++)
                    {
                        mChekcs.add(false);
                    }
                    postiton = mList.size();
                }
                setListAdapter();
                if (isAdded())
                {
                    mListView.getRefreshableView()
                            .setDivider(new ColorDrawable(getResources().getColor(R.color.main_driver)));
                }
                mListView.getRefreshableView()
                        .setDividerHeight(30);

                mListView.getRefreshableView()
                        .setDrawSelectorOnTop(true);
                mListView.onRefreshComplete();

            }

            @Override
            public void onReceiveError(String msg, String transCode)
            {
                mListView.onRefreshComplete();
            }

            @Override
            public Class<ResumeToInvite> dataTypeClass()
            {
                return ResumeToInvite.class;
            }
        });
    }

    private void showRefushDialog(final String fid)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认拒绝？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog,
                                int which)
            {
                changeResumeState(-2, fid);
                dialog.dismiss();
                showToast("操作成功!");
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create()
                .show();
    }

    private void showConfirmDialog(String content, final ResumeToInvite resume, final int status)
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("提示");
        mBuilder.setMessage(content);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                changeResumeState(status, resume.getFID() + "");
                dialog.dismiss();
            }

        });
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        mBuilder.show();
    }

    private void showInviteDialog(final ResumeToInvite resume)
    {
        changeResumeState(2, resume.getFID() + "");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadData();

        if (isShowNotifiDialog)
        {

            SharedPreferences user_info = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);

            if (user_info.equals(null))
            {

                isShowNotifiDialog = false;
            } else
            {

                ID = user_info.getString("ID", "");
                if ("".equals(ID))
                {
                    isShowNotifiDialog = false;
                } else
                {
                    Title = user_info.getString("Title", "");
                    Time = user_info.getString("Time", "");
                    Address = user_info.getString("Address", "");
                    Contacter = user_info.getString("Contacter", "");
                    CorpPhone = user_info.getString("CorpPhone", "");
                    Memo = user_info.getString("Memo", "");

                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.obj = "使用Message.Obtain+Hander.sendMessage()发送消息";
                    handler.sendMessage(msg);
                    isShowNotifiDialog = false;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK)
        {
            switch (requestCode)
            {
                case SENDNOTIFICATION:
                    ID = data.getExtras()
                            .getString("ID");
                    Title = data.getExtras()
                            .getString("Title");
                    Time = data.getExtras()
                            .getString("Time");
                    Address = data.getExtras()
                            .getString("Address");
                    Contacter = data.getExtras()
                            .getString("Contacter");
                    CorpPhone = data.getExtras()
                            .getString("CorpPhone");
                    Memo = data.getExtras()
                            .getString("Memo");
                    mTvForNotifi.setText(Title);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int count = 0;
        if (mEdit)
        {

            CheckBox cBox = (CheckBox) view.findViewById(R.id.cb);

            // 列表有一个头部，位置需减一
            if (mChekcs.get(position - 1))
            {
                mChekcs.set(position - 1, false);
            } else
            {

                mChekcs.set(position - 1, true);
            }

            cBox.setChecked(mChekcs.get(position - 1));

            for (int i = 0; i < mChekcs.size(); i++)
            {
                if (mChekcs.get(i))
                {
                    count++;
                }
            }
			sign = 1;
            tv_selec.setText("您已选择  " + count + " 人");

        } else
        {

            startActivity(new Intent(getActivity(), ResumeDetailActivity.class)
                    .putExtra("save_data", getItem(position)));
        }
    }

    private String generateIDs()
    {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mChekcs.size(); i++)
        {
            if (mChekcs.get(i) && mList.size() > i)
            {

                mListPay.add(mList.get(i));
                ids.append(mList.get(i).getFID());
                ids.append("|");
            }
        }

        String id = ids.toString();
        if (id.endsWith("|"))
        {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    private String generateNames()
    {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mChekcs.size(); i++)
        {
            if (mChekcs.get(i))
            {

                mListPay.add(mList.get(i));
                ids.append(mList.get(i).getFStuName());
                ids.append("|");
            }
        }

        String id = ids.toString();
        if (id.endsWith("|"))
        {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    @Override
    public void changeEditState()
    {
        mEdit = !mEdit;
        Button btnSub = ((BaoMingListForZhiweiActivity) getActivity()).mBtnDo;

        btnChoseAll = ((BaoMingListForZhiweiActivity) getActivity()).chose_All;

        tv_selec = ((BaoMingListForZhiweiActivity) getActivity()).tvSelect;

        for (int i = 0; i < mList.size(); i++)
        {
            View v = mListView.getRefreshableView().findViewWithTag("check" + (i));
            if (v != null)
            {
                if (!mEdit)
                {
                    v.setVisibility(View.GONE);
                } else
                {
                    v.setVisibility(View.VISIBLE);
                }
            }
            v = mListView.getRefreshableView().findViewWithTag("handle" + (i));
            if (v != null)
            {
                if (!mEdit)
                {
                    v.setVisibility(View.VISIBLE);
                } else
                {
                    v.setVisibility(View.INVISIBLE);
                }
            }

            if (mEdit)
            {
                v = mListView.getRefreshableView().findViewWithTag("handleArea" + (i));
                if (v != null)
                {
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (mEdit)
        {

            btnChoseAll.setVisibility(View.VISIBLE);

            btnChoseAll.setText("全选");
            btnSub.setText("下一步");

            btnSub.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
					List<ResumeToInvite> sele = new ArrayList<ResumeToInvite>();
                    for (int i = 0; i < mChekcs.size(); i++)
                    {
                        if (mChekcs.get(i) && mList.size() > i)
                        {
                            sele.add(mList.get(i));
                        }
                    }
					
					if (!sele.isEmpty()) {
						Intent intent = new Intent(getActivity(),
								PayMoreActivtiy.class);
						Bundle bundle = new Bundle();
						bundle.putString("IDS", generateIDs());
						bundle.putString("NAMES", generateNames());
						bundle.putParcelableArrayList("STUDENT_LIST",
								(ArrayList<ResumeToInvite>) sele);
						intent.putExtras(bundle);
						startActivity(intent);

						tv_selec.setText("您已选择  0 人");
					}
                }
            });

            btnChoseAll.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    int count = 0;
                    if (flag)
                    {
                        btnChoseAll.setText("取消");
                        for (int i = 0; i < mChekcs.size(); i++)
                        {
                            mChekcs.set(i, true);
                        }
                        Log.i("TAG", mChekcs.size() + "A");

                        flag = false;
                    } else
                    {
                        btnChoseAll.setText("全选");
                        for (int i = 0; i < mChekcs.size(); i++)
                        {
                            mChekcs.set(i, false);
                        }
                        flag = true;
                    }

                    setListAdapter();

                    for (int i = 0; i < mChekcs.size(); i++)
                    {
                        if (mChekcs.get(i))
                        {
                            count++;
                        }
                    }

                    tv_selec.setText("您已选择  " + count + " 人");

                }
            });
        } else
        {
            btnSub.setText("批量支付");
        }
		
        for (int i = mListView.getRefreshableView().getFirstVisiblePosition(); i < mListView.getRefreshableView().getLastVisiblePosition(); i++)
        {

            View v = mListView.getRefreshableView().findViewWithTag("check" + i);
            if (v != null)
            {
                if (!mEdit)
                {
                    v.setVisibility(View.GONE);
                } else
                {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
		
    }

    private boolean flag = true;

    @Override
    public void getResult()
    {
    }

}
