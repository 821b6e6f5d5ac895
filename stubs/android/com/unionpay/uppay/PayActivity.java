// Stand-in for the UnionPay payment screen: returns pay_result (UPPayAssistEx.payResult, "cancel" unless a test set it) and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Answers at once, with no payment screen, unlike UnionPay's plugin.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.payResult));
		finish();
	}
}
