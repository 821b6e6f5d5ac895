/*
 * Shows one row per Group with an avatar, name, phone, an amount followed by "元" and a check-in
 * count. The count is read from the first City in the group's resumedatelist. The count field is
 * reset on every bind before it is filled, so recycled rows do not carry an earlier group's text.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.City;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

public class ConfirmThePayrollAdapter extends BaseAdapter {

    /**
     * Groups shown, one row each; a null list gives zero rows.
     */
    private List<Group> list;
    private Context context;
    public ConfirmThePayrollAdapter(List<Group> list,Context context){
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderParent holderParent;
        // The holder is cached in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holderParent = new ViewHolderParent();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_confirm_payroll, null);
            //============parent===============================================================//
            holderParent.image = (ImageView) convertView.findViewById(R.id.parent_image);
            holderParent.name = (TextView) convertView.findViewById(R.id.tv_confirm_parent_name);
            holderParent.phone = (TextView) convertView.findViewById(R.id.tv_confirm_parent_phone);
            holderParent.salary = (TextView) convertView.findViewById(R.id.tv_confirm_parent_salary);
            holderParent.count = (TextView) convertView.findViewById(R.id.tv_confirm_parent_count);
            convertView.setTag(holderParent);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }
        Group group = list.get(position);
            holderParent.name.setText(group.getName());
            holderParent.phone.setText(group.getPhone());
            // The amount text from getTextmis is shown with "元" appended.
            holderParent.salary.setText(group.getTextmis()+"元");
        // resumedatelist must be non-null; an empty list leaves the count blank.
        List<City> city = group.getResumedatelist();
        holderParent.count.setVisibility(View.VISIBLE);
        // The count is set visible and blank before filling, so a group with no count shows
        // nothing instead of a recycled row's old text.
        holderParent.count.setText("");
            if (city.size() != 0) {
                // Only the first entry's count is used, so "3" shows "签到3次"; a null count leaves
                // the field blank.
                String checkincount = city.get(0).getCheckincount();
                if(checkincount != null) {
                    holderParent.count.setText("签到" + checkincount + "次");
                }
            }
            // A null image URL sends an empty path to XBitmap instead of the group's own URL.
            if (group.getImgurl() != null) {
                XBitmap.displayImage(holderParent.image, group.getImgurl(), context);
            } else {
                XBitmap.displayImage(holderParent.image, "", context);
            }

        return convertView;
    }

    /**
     * Caches a row's child views and is stored in the row's tag.
     */
    class ViewHolderParent {
        //parent 信息
        ImageView image;
        TextView name;
        TextView phone;
        TextView salary;
        TextView count;
    }
}
