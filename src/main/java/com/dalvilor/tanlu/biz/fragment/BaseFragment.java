/*
 * Base fragment that wires the shared title bar to overridable click hooks and offers helpers for
 * setting and reading text by view ID. onViewCreated connects right_icon and right_text to
 * onRightIconClick, and left_icon to onLeftIconClick, which finishes the host activity unless
 * overridden. Each helper looks views up through getView(), so it works only after the view has
 * been created, and it skips or returns "" when the ID is not found.
 */
package com.dalvilor.tanlu.biz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Constants;
import com.dalvilor.tanlu.biz.iface.Editable;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.ly.quickdev.library.fragment.DevBaseFragment;

public class BaseFragment extends DevBaseFragment implements Constants, Editable {
    /**
     * One client per fragment instance, available to subclasses.
     */
    protected HttpClient mHttpClient = new HttpClient();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView mRightIcon = (ImageView) view.findViewById(R.id.right_icon);
        if (mRightIcon != null) {
            mRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightIconClick(v);
                }
            });
        }
        final ImageView mLeftIcon = (ImageView) view.findViewById(R.id.left_icon);
        if (mLeftIcon != null) {
            // The left icon is hidden by default but keeps its click handler, so it works again
            // once a subclass makes it visible.
            mLeftIcon.setVisibility(View.INVISIBLE);
            mLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftIconClick(v);
                }
            });
        }
        final TextView right = (TextView) view.findViewById(R.id.right_text);
        if (right != null) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right text reaches the same hook as the right icon, passed in as the
                    // clicked view.
                    onRightIconClick(right);
                }
            });
        }
    }

    public void onRightIconClick(View v) {
    }

    public void onLeftIconClick(View v) {
        getActivity().finish();
    }

    /**
     * Does nothing if the layout has no right_icon.
     */
    public void setRightIcon(int resId) {
        ImageView mRightIcon = (ImageView) getView().findViewById(R.id.right_icon);
        if (mRightIcon != null) {
            mRightIcon.setImageResource(resId);
        }
    }

    public void setLeftIcon(int resId) {
        ImageView mRightIcon = (ImageView) getView().findViewById(R.id.left_icon);
        if (mRightIcon != null) {
            mRightIcon.setImageResource(resId);
        }
    }

    public void setTitleBar(CharSequence title) {
        TextView mTitle = (TextView) getView().findViewById(R.id.title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setTitleBar(int resId) {
        setTitleBar(getString(resId));
    }

    public void setTextViewText(int id, String text) {
        TextView tv = (TextView) getView().findViewById(id);
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Returns "" when the view is not found, so a missing view reads the same as empty text.
     */
    public String getTextViewText(int id) {
        TextView tv = (TextView) getView().findViewById(id);
        if (tv != null) { return tv.getText().toString(); }
        return "";
    }

    public String getEditViewText(int id) {
        EditText tv = (EditText) getView().findViewById(id);
        if (tv != null) { return tv.getText().toString(); }
        return "";
    }

    /**
     * Empty here, so the Editable hook has no effect unless a subclass overrides it.
     */
    @Override
    public void changeEditState() {
    }
}
