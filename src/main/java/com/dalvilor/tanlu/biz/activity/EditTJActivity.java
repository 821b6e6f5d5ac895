/*
 * Edits a job's candidate requirements (age range, sex and education) and hands them back to the
 * caller as result extras. Three rows open dialogs: a pair of number pickers for age, and list
 * dialogs for sex and education built from the sexTypes and grades arrays. The dialogs write into
 * the shared fields sex, grade, AgeMin, AgeMax and ChkAgelimit, and the save button validates
 * those fields and returns them. When the launching intent carries key 331, the fields and labels
 * are prefilled from the ExVal1 to ExVal5 extras before any dialog runs.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Hangye;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 编辑要求
 *
 */
public class EditTJActivity extends BaseActivity {

    /**
     * Labels showing the chosen age range, sex and education, in that order.
     */
    private TextView mTv12, mTv22, mTv32;
    /**
     * Clickable rows; onClick maps view1, view2 and view3 to the age, sex and education dialogs.
     */
    private RelativeLayout mView1, mView2, mView3;
    private String title;
    /**
     * -1 means no education chosen yet; otherwise it is a 1-based position in grades, so 本科 at
     * index 2 is stored as 3.
     */
    private int grade = -1;
    /**
     * Null until a sex is picked or prefilled; holds the picked label text itself, not an index.
     */
    private String sex;

    /**
     * Ages are kept as strings but must parse as integers, since the age dialog feeds them to
     * Integer.valueOf; the defaults 18 and 19 match the two pickers' minimums.
     */
    private String AgeMin = "18";
    private String AgeMax = "19";
    private String ChkAgelimit = "1"; // 0:限制年龄  1:不限
    /**
     * Only the value 331 is acted on, and it switches on prefilling from the ExVal extras.
     */
    private int mKey;

    String[] sexTypes = new String[]{"不限", "男", "女"};
    /**
     * Order matters: a dialog row's position is what gets stored, and grade is that position plus
     * one.
     */
    String[] grades = new String[]{"博士研究生", "硕士研究生", "本科", "大专", "高中", "初中", "不限"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_tj);
        mTv12 = (TextView) findViewById(R.id.tv12);
        mTv22 = (TextView) findViewById(R.id.tv22);
        mTv32 = (TextView) findViewById(R.id.tv32);

        mView1 = (RelativeLayout) findViewById(R.id.view1);
        mView2 = (RelativeLayout) findViewById(R.id.view2);
        mView3 = (RelativeLayout) findViewById(R.id.view3);
        mView1.setOnClickListener(this);
        mView2.setOnClickListener(this);
        mView3.setOnClickListener(this);

        // The caller must always supply extras; title is used to build the title bar text.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        String age = extras.getString("FAge");
        // These display-only extras set the labels but not the sex and grade fields, so without
        // key 331 save still demands a fresh choice for both.
        if (!TextUtils.isEmpty(age)) {
            mTv12.setText(age);
        }
        String sexStr = extras.getString("sex");
        if (!TextUtils.isEmpty(sexStr)) {
            mTv22.setText(sexStr);
        }
        String FStuGradeRequire = extras.getString("FStuGradeRequire");
        if (!TextUtils.isEmpty(FStuGradeRequire)) {
            mTv32.setText(FStuGradeRequire);
        }
        setTitleBar("编辑" + title);
        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setRightText("保存");
        findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in the order sex, education, age, and only the first missing one is
                // reported.
                if (TextUtils.isEmpty(sex)) {
                    showToast("请选择性别！");
                } else if (grade == -1) {
                    showToast("请选择学历!");
                } else if (TextUtils.isEmpty(AgeMax) || TextUtils.isEmpty(AgeMin)) {
                    showToast("请选择年龄!");
                } else {
                    showToast("设置成功");
                    Intent i = new Intent(EditTJActivity.this, PublishJobNewActivity.class);
                    i.putExtra("SEX", sex);
                    // GRAGE is the 1-based grade, e.g. 3 for 本科.
                    i.putExtra("GRAGE", grade);
                    i.putExtra("AGEMIN", AgeMin);
                    i.putExtra("AGEMAX", AgeMax);
                    i.putExtra("CHKAGELIMIT", ChkAgelimit);
                    // info is the sex label as currently displayed.
                    String info = mTv22.getText().toString();
                    i.putExtra("info", info);
                    // -1 is the value of Activity.RESULT_OK.
                    setResult(-1, i);
                    finish();
                }
            }
        });
        mKey = extras.getInt("key");
        // Prefill path: ExVal2 must be 1 to 7 because it indexes grades at grade - 1, and ExVal3
        // and ExVal4 must be numeric strings for the age dialog to open later.
        if (mKey == 331) {
            String exSex = extras.getString("ExVal1");
            int exGrade = extras.getInt("ExVal2");
            String exAgeMax = extras.getString("ExVal3");
            String exAgeMin = extras.getString("ExVal4");
            String exChkAgelimit = extras.getString("ExVal5");
            sex = exSex;
            mTv22.setText(sex);
            grade = exGrade;
            mTv32.setText(grades[grade - 1]);
            this.AgeMax = exAgeMax;
            this.AgeMin = exAgeMin;
            // Same label format as the age dialog's confirm, e.g. 20 - 30 岁.
            mTv12.setText(AgeMin + " - " + AgeMax + " 岁");
            ChkAgelimit = exChkAgelimit;
        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity's own click handling is kept.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view1:
                showWorkTimeSelect();
                break;
            case R.id.view2:
                // 性别
                List<Hangye> sexDatas = new ArrayList<>();
                // Each label is wrapped in a Hangye so the shared list dialog can show it;
                // selectType 1 routes the tap to the sex field.
                for (int i = 0; i < sexTypes.length; i++) {
                    Hangye h = new Hangye();
                    h.setFName(sexTypes[i]);
                    sexDatas.add(h);
                }
                showHangyeDialog("请选择性别！", 1, sexDatas);
                break;
            case R.id.view3:
                // 学历
                List<Hangye> gradeDatas = new ArrayList<>();
                // selectType 2 routes the tap to grade, which is stored as row index plus one.
                for (int i = 0; i < grades.length; i++) {
                    Hangye h = new Hangye();
                    h.setFName(grades[i]);
                    gradeDatas.add(h);
                }
                showHangyeDialog("请选择学历！", 2, gradeDatas);
                break;
            default:
                break;
        }
    }

    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    public void showWorkTimeSelect() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.view_select_workage, null);
        NumberPicker mNumberPicker1 = (NumberPicker) view.findViewById(R.id.numberPicker1);
        final NumberPicker mNumberPicker2 = (NumberPicker) view
                .findViewById(R.id.numberPicker2);
        // The left picker sets the minimum age (18 to 60) and the right one the maximum (19 to
        // 60).
        mNumberPicker2.setMaxValue(60);
        mNumberPicker2.setMinValue(19);
        mNumberPicker1.setMaxValue(60);
        mNumberPicker1.setMinValue(18);
        // Initial positions come from the stored strings, so reopening the dialog shows the last
        // values.
        mNumberPicker1.setValue(Integer.valueOf(AgeMin));
        mNumberPicker1.setWrapSelectorWheel(false);
        mNumberPicker1.getChildAt(0).setFocusable(false);
        mNumberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Fields change as the wheel turns, not on 确定, so cancelling the dialog keeps the
                // new values while the label stays old.
                AgeMin = String.valueOf(newVal);
                // Raising the right picker's floor keeps the maximum above the minimum; if the
                // stored maximum is no longer above it, it is bumped, e.g. min 30 with max 25
                // gives max 31.
                mNumberPicker2.setMinValue(newVal + 1);
                if (Integer.valueOf(AgeMax) <= Integer.valueOf(AgeMin)) {
                    AgeMax = String.valueOf((newVal + 1));
                }// 如果最小值 >= 保存的最大值 ，最大值= 最小值 + 1
            }
        });
        mNumberPicker2.setValue(Integer.valueOf(AgeMax));
        mNumberPicker2.setWrapSelectorWheel(false);
        mNumberPicker2.getChildAt(0).setFocusable(false);
        mNumberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                AgeMax = String.valueOf(newVal);
                // Moving the maximum marks the age as limited; moving only the minimum leaves
                // ChkAgelimit as it was.
                ChkAgelimit = "0";
            }
        });

        mBuilder.setView(view);
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // An empty minimum falls back to 18 with the no-limit flag; only the success
                // branch updates the label.
                if (TextUtils.isEmpty(AgeMin)) {
                    AgeMin = "18";
                    ChkAgelimit = "1";
                    showToast("未选择年龄!");
                } else if (TextUtils.isEmpty(AgeMax)) {
                    showToast("请设置最大年龄!");
                } else {
                    showToast("设置成功!");
                    mTv12.setText(AgeMin + " - " + AgeMax + " 岁");
                }
            }
        });
        mBuilder.show();

    }

    private void showHangyeDialog(String title, final int selectType, final List<Hangye> datas) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setAdapter(new ChooseAddrActivity.AddrAdapter<>(getActivity(), datas), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap sets a field and its label immediately; selectType chooses which one, and
                // the label text is read from the item's getAddrName().
                switch (selectType) {
                    case 0:
                        mTv12.setText(datas.get(which).getAddrName());
                        switch (which) {
                            case 0: // 不限
                                AgeMin = "0";
                                AgeMax = "100";
                                ChkAgelimit = "1";
                                break;
                            case 1:// 18-23
                                AgeMin = "18";
                                AgeMax = "23";
                                ChkAgelimit = "0";
                                break;
                            case 2:// 18-30
                                AgeMin = "18";
                                AgeMax = "30";
                                ChkAgelimit = "0";
                                break;
                            case 3:// 23-30
                                AgeMin = "23";
                                AgeMax = "30";
                                ChkAgelimit = "0";
                                break;
                            case 4:// 23-40
                                AgeMin = "23";
                                AgeMax = "40";
                                ChkAgelimit = "0";
                                break;

                            default:
                                break;
                        }
                        break;
                    // The stored sex is the label text, so it equals one of sexTypes.
                    case 1:
                        mTv22.setText(datas.get(which).getAddrName());
                        sex = datas.get(which).getAddrName();
                        break;
                    case 2:
                        mTv32.setText(datas.get(which).getAddrName());
                        // which is 0-based, so grade lands in 1 to 7, e.g. 不限 at row 6 gives 7.
                        grade = which + 1;
                        break;
                    default:
                        break;
                }
            }
        });
        mBuilder.setTitle(title);
        // A null listener still closes the dialog, leaving all fields unchanged.
        mBuilder.setNegativeButton("取消", null);
        mBuilder.show();
    }
}
