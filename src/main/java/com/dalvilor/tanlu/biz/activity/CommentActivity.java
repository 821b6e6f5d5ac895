/*
 * Copies fields of the resume passed as "save_data" into string extras on the same intent, then
 * lets EvaluateUserActivity build the screen. The extras are written before super.onCreate so they
 * are present when the parent starts. Sex and phone are added only for a ResumeToInvite. Without a
 * resume the intent stays unchanged.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvilor.tanlu.biz.EvaluateUserActivity;
import com.dalvilor.tanlu.biz.bean.ResumeBase;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;

/**
 * Rates one worker: the rating screen, fed from the resume passed as "save_data".
 */
public class CommentActivity extends EvaluateUserActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent i = getIntent();
		ResumeBase r = i.getParcelableExtra("save_data");
		if (r != null) {
			i.putExtra("jobresumeid", String.valueOf(r.getFID())).putExtra("userid", r.getFAppUserID())
					.putExtra("username", r.getFStuName()).putExtra("userheadimg", r.getFStuHeadImg())
					.putExtra("jobname", r.getFWorkPlanName()).putExtra("isevaluated", String.valueOf(r.getISEvalueUser()));
			if (r instanceof ResumeToInvite) {
				i.putExtra("usersex", ((ResumeToInvite) r).getFStuSex()).putExtra("userphone", ((ResumeToInvite) r).getFPhone());
			}
		}
		super.onCreate(savedInstanceState);
	}
}
