// Stand-in for the private quick-dev library: base fragment (layout by getLayoutId, toast, progress dialog, click hub).
package com.ly.quickdev.library.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class DevBaseFragment extends Fragment implements View.OnClickListener {
	private ProgressDialog mProgressDialog;

	public int getLayoutId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getLayoutId() == 0 ? super.onCreateView(inflater, container, savedInstanceState)
				: inflater.inflate(getLayoutId(), container, false);
	}

	/** support-v4 r7 has no nested fragments: children go to the host's manager. */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	public void showToast(CharSequence msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgressDialog(CharSequence msg) {
		if (getActivity() == null) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
		}
		mProgressDialog.setMessage(msg);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroyView() {
		cancelProgressDialog();
		super.onDestroyView();
	}
}
