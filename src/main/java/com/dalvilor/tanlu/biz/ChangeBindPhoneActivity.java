/*
 * Shows the change-bound-phone layout under its title bar, and its click handler does nothing.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;

public class ChangeBindPhoneActivity extends BaseActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_change_bind_phone);
        setTitleBar("更改绑定手机号");
    }

    @Override
    public void widgetClick(View v) {

    }
}
