/*
 * Lists locally cached account phone numbers, each shown with spaces in 3-4-4 groups. A null list
 * counts as empty for both the row count and item lookup. Rows reuse their single text view
 * through a holder in the view tag.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.driver.R;

import java.util.List;

public class HistoryAccountsAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> historyAccounts;	// 本地缓存的账号列表

	public HistoryAccountsAdapter(List<String> historyAccounts,Context context) {
		this.mContext = context;
		this.historyAccounts=historyAccounts;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row in that case.
		return  historyAccounts==null?0:historyAccounts.size();
	}

	@Override
	public Object getItem(int position) {
		return historyAccounts==null?null:historyAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = LayoutInflater.from(mContext).inflate(R.layout.historyaccount_item,null);
			holder = new ViewHolder();
			holder.historyaccount = (TextView) convertview.findViewById(R.id.historyaccount);  // 手机号
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		String historyAccount=historyAccounts.get(position);
		// A null or empty entry clears the text, so a recycled row does not keep the previous
		// number.
		if (!TextUtils.isEmpty(historyAccount)) {
			// 按 3-4-4 分段显示手机号
			String start = historyAccount.substring(0, 3);
			String middle = historyAccount.substring(3, 7);
			String end = historyAccount.substring(7, 11);
			// The number needs at least 11 characters, and any characters past the eleventh are
			// not shown. For example, "12345678901" becomes "123 4567 8901".
			String formatPhone = start + " " + middle + " " + end;
			holder.historyaccount.setText(formatPhone);
		} else {
			holder.historyaccount.setText("");
		}
		
		return convertview;
	}

	/**
	 * Holds the single text view of a row so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView historyaccount;
	}
}
