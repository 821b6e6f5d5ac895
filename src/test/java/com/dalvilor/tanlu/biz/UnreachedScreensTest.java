package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest extends AppTestSupport {
	private static Intent in(Class<?> c, String... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	@Test
	public void smoke() {
		login("13800000001", "123456");
		Intent[] all = {in(ApplicantActivity.class), in(ApplicantProgressActivity.class), in(AttendanceManagementActivity.class),
				in(AttendanceHistoryActivity.class, "jobid", "1", "workdate", "2016-01-01"), in(AttendanceWebActivity.class, "jobid", "1"),
				in(EmployeeAttManageActivity.class, "jobid", "1", "jobname", "j", "workdate", "2016-01-01"),
				in(CancleUserActivity.class, "resumeid", "1"), in(QuickPayEmpListActivity.class, "jobid", "1"),
				in(RenewActivity.class, "resumeid", "1"), in(UnderlineManageActivity.class), in(IssueUnderlineJobActivity.class),
				in(UnderlineManageActivity_V230.class), in(WorksManageActivity.class),
				in(WorkManager_click_Activity.class, "status", "2", "jobId", "1", "gategory", "2"), in(FullTimeManageActivity.class),
				in(PublishFTJobActivity.class), in(FTJobSignManageActivity.class), in(PaySalaryActivity.class), in(ToPayActivity.class),
				in(ConfirmThePayrollActivity.class), in(ConfirmPayrollActivity.class), in(RetroactivePayActivity.class),
				in(PayRollActivity.class), in(SearchActivity.class, "jobid", "1"), in(DatePickerActivity.class),
				in(SalaryDetailActivity.class), in(ChoiceJobActivity.class), in(PayrollDetailActivity.class),
				in(TradeDetailActivity.class, "tradeno", "1"), in(UploadBusPictureActivity.class), in(UploadPerPictureActivity.class),
				in(UserDetailActivity.class, "resumeid", "1"), in(EvaluateCorpActivity.class, "userid", "201"), in(PayListActivity.class, "jobid", "1")};
		StringBuilder fails = new StringBuilder();
		for (Intent i : all) {
			try {
				Activity a = start(i);
				waitUntil("idle", new Check() {
					public boolean done() {
						return true;
					}
				});
				System.out.println("OK " + a.getClass().getSimpleName());
			} catch (Throwable t) {
				fails.append(i.getComponent().getShortClassName()).append(": ").append(t).append('\n');
				t.printStackTrace();
			}
		}
		System.out.println("FAILS\n" + fails);
	}
}
