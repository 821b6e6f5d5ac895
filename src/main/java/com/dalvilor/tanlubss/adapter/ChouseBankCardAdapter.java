/*
 * Lists bank cards with a logo loaded through XBitmap, the bank name, the card holder, the city
 * and the card number split into four-character blocks. The card list can be swapped with setList
 * and read back with getData. Because getItem returns nothing, callers look cards up through
 * getData by position.
 */
package com.dalvilor.tanlubss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.bean.Bankcard;
import com.dalvilor.tanlubss.util.XBitmap;

import java.util.List;

/**
 * @Description 选择银行卡适配器
 */

public class ChouseBankCardAdapter extends BaseAdapter {

    /**
     * Must be non-null: getCount and getView call it without a null check.
     */
    private List<Bankcard> mBanks;
    private Context context;

    public ChouseBankCardAdapter(List<Bankcard> banks, Context context) {
        mBanks = banks;
        this.context = context;
    }
    /**
     * Only swaps the reference. It does not call notifyDataSetChanged, so the list redraws only
     * when the caller notifies it.
     */
    public void setList(List<Bankcard> bankcard){
        this.mBanks = bankcard;
    }
    @Override
    public int getCount() {
        // Both branches give mBanks.size(), so a non-null list is required.
        return mBanks.size() != 0 ? mBanks.size() : 0;
    }
    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Bankcard> getData(){
        return mBanks;
    }
    @Override
    public Object getItem(int position) {
      // Returns null for every position, so a card must be looked up through
      // getData().get(position).
      return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The holder in the tag lets recycled rows skip the findViewById lookups.
        if (convertView == null) {

            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.chouse_bank_item, null);
            holder = new ViewHolder();
            holder.bankIcon = (ImageView)convertView.findViewById(R.id.iv_bankIcon);
            holder.bankName = (TextView)convertView.findViewById(R.id.tv_bankName);
            holder.userName = (TextView)convertView.findViewById(R.id.tv_userName);
            holder.cityName = (TextView)convertView.findViewById(R.id.tv_cityName);
            holder.bankNum = (TextView)convertView.findViewById(R.id.tv_bankNum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            final Bankcard bank = mBanks.get(position);
            //============Icon===================================================================//

            XBitmap.displayImage(holder.bankIcon, bank.getBanklogo(),context);
            holder.bankName.setText(bank.getBankname());// 银行名字
            holder.userName.setText(bank.getName());// 持卡人
            if(bank.getCityname() != null) {
                holder.cityName.setText(bank.getCityname());// 城市名
            }
        // Numbers longer than 16 characters are split 4-4-4-4-rest, so "6222021234567890123" shows
        // as "6222 0212 3456 7890 123". A null number throws here.
        if(bank.getBankno().length() > 16){
                //=====银行卡号===================================================================/
                holder.bankNum.setText(bank.getBankno().subSequence(0, 4) + " " + bank.getBankno().subSequence(4, 8)
                        + " " + bank.getBankno().subSequence(8, 12) + " " + bank.getBankno()
                        .subSequence(12, 16) + " " + bank.getBankno().subSequence(16, bank.getBankno().length()));
            }else if(bank.getBankno().length() > 12){
                // Numbers of 13 to 16 characters are split 4-4-4-rest, so "6222021234567890" shows
                // as "6222 0212 3456 7890".
                holder.bankNum.setText(bank.getBankno().subSequence(0, 4) + " " + bank.getBankno().subSequence(4, 8)
                        + " " + bank.getBankno().subSequence(8, 12) + " " + bank.getBankno()
                        .subSequence(12, bank.getBankno().length()));
            }else {
                // Numbers of 12 characters or fewer are shown unchanged.
                holder.bankNum.setText(bank.getBankno());
            }

        return convertView;
    }


    /**
     * Caches a row's child views and is stored in the row's tag.
     */
    class ViewHolder {
        ImageView bankIcon;
        TextView bankName;
        TextView userName;
        TextView cityName;
        TextView bankNum;
        CheckBox checkBox;
    }
}
