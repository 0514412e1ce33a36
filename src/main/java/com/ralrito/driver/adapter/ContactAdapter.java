/*
 * Binds each MebContactsVo in the given list to a contact_item row showing name, mobile and
 * company, and wires two buttons on every row. The edit button starts AddContactActivity for a
 * result with ADDUSER, so the hosting Activity's onActivityResult receives the return. The contact
 * button hands the mobile number to UniversalUtil.callCustomerServicePhone. The list is held by
 * reference, so whoever changes it must call notifyDataSetChanged.
 */
package com.ralrito.driver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.AddContactActivity;
import com.ralrito.driver.util.UniversalUtil;

import java.util.List;

/**
 * 联系人列表Adapter：编辑进 AddContactActivity（"update"、"voItem"），联系拨打手机号
 */
public class ContactAdapter extends BaseAdapter {
	/** ContactActivity 的添加请求码，返回后刷新列表 */
	private final int ADDUSER = 10;
	private Activity mContext;
	private List<MebContactsVo> mContacts;

	/**
	 * An Activity is required, not just a Context, because startActivityForResult and
	 * overridePendingTransition are called on it.
	 */
	public ContactAdapter(Activity mContext, List<MebContactsVo> mContacts) {
		this.mContext = mContext;
		this.mContacts = mContacts;
	}

	@Override
	public int getCount() {
		return mContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions, so an id changes whenever the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated once and its child views are cached in a ViewHolder set as the
		// tag; a recycled row gets that holder back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.company = (TextView) convertView.findViewById(R.id.company);
			viewHolder.alter = (Button) convertView.findViewById(R.id.alter);
			viewHolder.relation = (Button) convertView.findViewById(R.id.relation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MebContactsVo contactsVo = mContacts.get(position);
		viewHolder.name.setText(contactsVo.getName());
		viewHolder.phone.setText(contactsVo.getMobile());
		viewHolder.company.setText(contactsVo.getCompanyName());
		// The listeners are set again on every bind and capture the final contactsVo, so a
		// recycled row always acts on the contact now at this position.
		viewHolder.alter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddContactActivity.class);
				intent.putExtra("type", "update");
				// The whole contact goes into the extra, so MebContactsVo must be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("voItem", contactsVo);
				mContext.startActivityForResult(intent, ADDUSER);
				mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			}
		});
		viewHolder.relation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UniversalUtil.getInstance().callCustomerServicePhone(contactsVo.getMobile(), mContext);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;// 姓名
		TextView phone;// 手机号
		TextView company;// 公司
		Button alter;// 编辑
		Button relation;// 联系
	}
}
