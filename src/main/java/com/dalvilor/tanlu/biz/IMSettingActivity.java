/*
 * A checkbox switches a label between push-enabled and push-disabled text, and a RongIM push
 * listener registered in onCreate reads that label to form its return value. The listener returns
 * false only while the label holds the exact enabled text, so the label is the only state shared
 * between the checkbox and the push handling. initViews is left empty, so all setup happens in
 * onCreate.
 */
package com.dalvilor.tanlu.biz;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

public class IMSettingActivity extends BaseActivity {

    private CheckBox cb_im_notification;
    private TextView tv_xiaoxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_setting);
        setTitleBar("聊天设置");
        cb_im_notification= (CheckBox) findViewById(R.id.cb_im_notification);
        tv_xiaoxi= (TextView) findViewById(R.id.tv_xiaoxi);
        cb_im_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the field's state instead of isChecked; both give the same value inside
                // this callback.
                if (cb_im_notification.isChecked()){
                    tv_xiaoxi.setText("新消息推送已开启");
                }
                else {
                    tv_xiaoxi.setText("新消息推送已关闭");
                }
            }
        });

        // Registered through a static RongIM setter each time this activity is created, and the
        // listener holds this activity's label.
        RongIM.setOnReceivePushMessageListener(new MyReceivePushMessageListener());
    }

    @Override
    public void initViews() {

    }

    private class MyReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener {
        @Override
        public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
            // Compares the exact label text: it returns false only while the label reads the
            // enabled text set above, and true for any other text, including whatever the layout
            // shows before the checkbox is first toggled.
            return !tv_xiaoxi.getText().toString().equals("新消息推送已开启");
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
