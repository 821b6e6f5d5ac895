// Stand-in for the private quick-dev library: base fragment (layout by getLayoutId, toast, progress dialog, click hub).
package com.ly.quickdev.library.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.FileDescriptor;
import java.io.PrintWriter;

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

	/**
	 * support-v4 r7 has no nested fragments: children go to the host's manager, and run when it next runs
	 * (a pager set up in onViewCreated would otherwise re-enter the host's running transaction).
	 */
	public FragmentManager getChildFragmentManager() {
		// Unlike the support library's child manager, this wraps the host's own manager, so
		// fragments added through it are not nested and are not destroyed with this fragment.
		return new Child(getFragmentManager());
	}

	private static class Child extends FragmentManager {
		private final FragmentManager fm;

		Child(FragmentManager fm) {
			this.fm = fm;
		}

		public FragmentTransaction beginTransaction() { return fm.beginTransaction(); }
		/**
		 * Runs nothing and returns false, whereas FragmentManager.executePendingTransactions runs
		 * the pending transactions at once.
		 */
		public boolean executePendingTransactions() { return false; }
		public Fragment findFragmentById(int id) { return fm.findFragmentById(id); }
		public Fragment findFragmentByTag(String tag) { return fm.findFragmentByTag(tag); }
		public void popBackStack() { fm.popBackStack(); }
		public boolean popBackStackImmediate() { return fm.popBackStackImmediate(); }
		public void popBackStack(String name, int flags) { fm.popBackStack(name, flags); }
		public boolean popBackStackImmediate(String name, int flags) { return fm.popBackStackImmediate(name, flags); }
		public void popBackStack(int id, int flags) { fm.popBackStack(id, flags); }
		public boolean popBackStackImmediate(int id, int flags) { return fm.popBackStackImmediate(id, flags); }
		public int getBackStackEntryCount() { return fm.getBackStackEntryCount(); }
		public BackStackEntry getBackStackEntryAt(int i) { return fm.getBackStackEntryAt(i); }
		public void addOnBackStackChangedListener(OnBackStackChangedListener l) { fm.addOnBackStackChangedListener(l); }
		public void removeOnBackStackChangedListener(OnBackStackChangedListener l) { fm.removeOnBackStackChangedListener(l); }
		public void putFragment(Bundle b, String key, Fragment f) { fm.putFragment(b, key, f); }
		public Fragment getFragment(Bundle b, String key) { return fm.getFragment(b, key); }
		public Fragment.SavedState saveFragmentInstanceState(Fragment f) { return fm.saveFragmentInstanceState(f); }
		public void dump(String p, FileDescriptor fd, PrintWriter w, String[] a) { fm.dump(p, fd, w, a); }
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
