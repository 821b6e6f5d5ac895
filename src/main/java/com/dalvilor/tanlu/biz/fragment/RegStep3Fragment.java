/*
 * Runs the password step of registration. On submit it uses the stored phone number as the user
 * name, checks that both password fields are filled, equal, and made of 6 to 15 ASCII letters or
 * digits, writes the name and password into the activity's shared Reg object, and moves to
 * RegStep4Fragment.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.activity.RegNewActivity;
import com.dalvilor.tanlu.biz.bean.Reg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegStep3Fragment extends BaseFragment {
    private Button mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg_step3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnSubmit = (Button) view.findViewById(R.id.submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                String name = ((RegNewActivity)getActivity()).getPhone(); // 用户名与手机号一致
                String pass = getEditViewText(R.id.pass);
                String contactor = getEditViewText(R.id.contactor);
                // matches() must cover the whole text: "abc123" passes, while "abc12" (too short)
                // and "abc 123" (space) fail.
                Pattern p = Pattern.compile("[a-zA-Z0-9]{6,15}");
                Matcher m = p.matcher(pass);
                // The checks run in order: any empty field, then a mismatch between the two
                // fields, then the pattern. A blank stored number fails at the first check.
                if ("".equals(name) || "".equals(pass) || "".equals(contactor)) {
                    showToast("请输入6-15位大小写字母、数字任意组合！");
                } else if (!pass.equals(contactor)) {
                    showToast("两次输入密码不一致！");
                } else {
                    if (m.matches()) {
                        RegNewActivity activity = (RegNewActivity) getActivity();
                        // mReg on RegNewActivity collects the data from all steps and must be
                        // non-null here. Its name and password are set only after every check has
                        // passed.
                        Reg reg = activity.mReg;
                        reg.setPwd(pass);
                        reg.setName(name);
                        activity.switchFragment(new RegStep4Fragment());
                    } else {
                        showToast("密码不合法！");
                    }
                }
                break;
        }
    }

}
