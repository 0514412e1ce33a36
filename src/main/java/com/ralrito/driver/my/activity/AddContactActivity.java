/*
 * Screen for creating a new contact or editing an existing one, then submitting it to the server.
 * initView reads the launching intent's "type" extra and, when it is "update", fills the fields
 * from the passed MebContactsVo. Button taps, including those in the identity picker dialog, all
 * go to onChildClick, which stores the chosen identity code in typeStr. The address-book button
 * opens a contact pick, and getContact copies the picked contact's phone number into the phone
 * field. Finish runs isNull, which calls addContact only when name and phone are non-blank; on a
 * successful reply the screen returns RESULT_OK and closes.
 */
package com.ralrito.driver.my.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.contacts.reply.MebContactsAddReply;
import com.ralrito.client.business.meb.contacts.request.MebContactsAddRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.EditTextWithDel;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.SelectDialog;
import com.ralrito.driver.view.SwitchButton;

public class AddContactActivity extends BaseActivity {

	private ImageButton back;
	private Button addressbook;
	private Button finish;
	private EditTextWithDel phonenumber_et;
	/**
	 * Request code checked in onActivityResult so that only the contact-pick result is handled.
	 */
	private final int REQUEST_CONTACT = 1001;
	private SwitchButton ishl;
	private EditText real_name;
	private EditText company_name;
	private EditText address;
	private View identityView;
	private Button sogo;
	private Button manager;
	private Button emit;
	private Button driver;
	private Button cancel;
	private TextView identity;
	private SelectDialog addIdentityDialog;
	private MebContactsVo addContactsVo;
	/**
	 * "update" switches to edit mode; any other value leaves addContactsVo null, and a fresh vo is
	 * built on submit.
	 */
	private String type = "";
	private LoadingDialog loadingDialog;
	/**
	 * Sent as "1" when the switch is on and "0" otherwise; a new contact submitted without
	 * touching the switch sends "0".
	 */
	private String merchantFlag = "0"; // 是否为土老板
	private String typeStr = ""; // 身份
	private ImageButton dropdown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		initView();
		// Used by addContact's callbacks to show progress while the request runs.
		loadingDialog = new LoadingDialog(this, R.string.netloading);
	}
	
	private void initView() {
		dropdown = (ImageButton) findViewById(R.id.dropdown);
		//关联控件
		identity = (TextView) findViewById(R.id.identity);
		real_name = (EditText) findViewById(R.id.real_name);
		company_name = (EditText) findViewById(R.id.company_name);
		phonenumber_et = (EditTextWithDel) findViewById(R.id.phonenumber_et);
		address = (EditText) findViewById(R.id.address);
		ishl = (SwitchButton) findViewById(R.id.ishl);
		finish = (Button) findViewById(R.id.finish);
		addressbook = (Button) findViewById(R.id.addressbook);
		back = (ImageButton) findViewById(R.id.back);

		//设置监听器
		finish.setOnClickListener(this);
		addressbook.setOnClickListener(this);
		dropdown.setOnClickListener(this);
		back.setOnClickListener(this);

		// The extras are used without a null check, so the launcher must supply them, including
		// "type".
		Bundle extras = getIntent().getExtras();
		type = extras.getString("type");
		if ("update".equals(type)) {
			addContactsVo = (MebContactsVo) extras.getSerializable("voItem");
			// Seeds typeStr with the stored code so an edit keeps the old identity unless the
			// picker changes it.
			typeStr = addContactsVo.getType();
			// Stored type codes shown here are 1 to 4, as the picker below assigns them: 1 driver, 2
			// merchant/company, 3 info department and 4 logistics company.
			if ("1".equals(addContactsVo.getType())) {
				identity.setText("司机");
			} else if ("2".equals(addContactsVo.getType())) {
				identity.setText("商户");
			} else if ("3".equals(addContactsVo.getType())) {
				identity.setText("信息部");
			} else if ("4".equals(addContactsVo.getType())) {
				identity.setText("物流公司");
			} else {
				identity.setText("身份选择");
			}
			real_name.setText(addContactsVo.getName());
			company_name.setText(addContactsVo.getCompanyName());
			phonenumber_et.setText(addContactsVo.getMobile());
			address.setText(addContactsVo.getAddress());
			// Any value other than "0", null included, counts as "1" and turns the switch on.
			if ("0".equals(addContactsVo.getMerchantFlag())) {
				merchantFlag = "0";
			} else {
				merchantFlag = "1";
				ishl.setChecked(true);
			}
		}

		
		// Keeps merchantFlag in step with later toggles; the edit-mode value is set directly above
		// because this listener is registered afterwards.
		ishl.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean checkState) {
				if (checkState) {
					merchantFlag = "1"; // 土老板
				} else {
					merchantFlag = "0"; // 非土老板
				}
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onChildClick(View v) {
		// Every listener registered with this in initView and showIdentityDialog arrives here.
		// Each picker case stores a code in typeStr, relabels identity and closes
		// addIdentityDialog, which exists because those buttons live only inside that dialog.
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.dropdown:
			showIdentityDialog();
			break;
		case R.id.addressbook:
			Intent intent = new Intent();
			// ACTION_PICK on Contacts.CONTENT_URI hands back the chosen contact's URI to
			// onActivityResult.
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		case R.id.finish:
			isNull();
			break;
		case R.id.sogo:
			typeStr = "2";
			identity.setText("商户/公司");
			addIdentityDialog.cancel();
			break;
		case R.id.cancel:
			addIdentityDialog.cancel();
			break;
		case R.id.manager:
			typeStr = "4";
			identity.setText("物流公司");
			addIdentityDialog.cancel();
			break;
		case R.id.emit:
			typeStr = "3";
			identity.setText("信息部");
			addIdentityDialog.cancel();
			break;
		case R.id.driver:
			typeStr = "1";
			identity.setText("司机");
			addIdentityDialog.cancel();
			break;
		}
	}

	// 非空判断
	private void isNull() {
		// Both fields are trimmed, so whitespace-only input counts as empty; the name is checked
		// first, so only one toast appears.
		if ("".equals(real_name.getText().toString().trim())) {
			UniversalUtil.getInstance().showToast("请输入用户姓名", this);
		} else if ("".equals(phonenumber_et.getText().toString().trim())) {
			UniversalUtil.getInstance().showToast("请输入用户手机号码", this);
		} else {
			addContact();
		}
	}

	/**
	 * 获取联系人
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is ignored and leaves the phone field unchanged.
		if (resultCode == RESULT_OK) {
			// 选择联系人
			if (requestCode == REQUEST_CONTACT) {
				getContact(data);
			}
		}
	}
	
	private void getContact(Intent data) {
		ContentResolver contentResolver = getContentResolver();
		Uri contactData = data.getData();
		@SuppressWarnings("deprecation")
		Cursor cursor = contentResolver.query(contactData, null, null,
				null, null);
		// The first row's "_id" is the contact id that keys the phone query below.
		cursor.moveToFirst();
		String contactId = cursor.getString(cursor.getColumnIndex("_id"));
		cursor.close();

		// 获取联系人电话列表
		Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId },
				null);

		// Both branches loop over every row and overwrite the field each time, so the last number
		// returned wins; with numbers A then B the field ends as B. With zero rows the field keeps
		// its previous text.
		int phoneCount = phone.getCount();
		if (phoneCount > 1) {
			String usernumber;
			while (phone.moveToNext()) {
				usernumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phonenumber_et.setText(usernumber
						.trim());
			}
		} else if (phoneCount > 0) {
			String usernumber;
			while (phone.moveToNext()) {
				usernumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phonenumber_et.setText(usernumber
						.trim());
			}
		}
		phone.close();

	}

	
	// 点击下拉按钮出现身份选择框
	@SuppressLint("InflateParams")
	private void showIdentityDialog() {
		// A new view and dialog are built on each tap, and the button fields are reassigned so
		// onChildClick always closes the current dialog.
		identityView = LayoutInflater.from(this).inflate(
				R.layout.identity_view, null);
		sogo = (Button) identityView.findViewById(R.id.sogo);
		manager = (Button) identityView.findViewById(R.id.manager);
		emit = (Button) identityView.findViewById(R.id.emit);
		driver = (Button) identityView.findViewById(R.id.driver);
		cancel = (Button) identityView.findViewById(R.id.cancel);

		sogo.setOnClickListener(this);
		manager.setOnClickListener(this);
		emit.setOnClickListener(this);
		driver.setOnClickListener(this);
		cancel.setOnClickListener(this);

		addIdentityDialog = new SelectDialog(this, identityView, Gravity.BOTTOM);
		addIdentityDialog.show();
	}

	// 获取联系人信息并发出request
	private void addContact() {
		// Built with the fixed value 11 plus the login token, push token and account held by
		// UniversalUtil.
		MebContactsAddRequest addRequest = new MebContactsAddRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		MebContactsVo mebContactsVo = new MebContactsVo();
		if ("update".equals(type)) {
			// In edit mode the passed vo is modified in place, so whatever other fields it carries
			// go back with the request.
			mebContactsVo = addContactsVo;
		}
		String user = UniversalUtil.getInstance().getUser(this);
		// The stored user string is parsed into MebDriverVo to get the owner's account id, which
		// is set on the contact.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, user);
		// 会员账号
		mebContactsVo.setMebAccId(mebDriverVo.getMebAcc().getId());
		// 地址
		mebContactsVo.setAddress(address.getText().toString().trim());
		// 手机号码
		mebContactsVo.setMobile(phonenumber_et.getText().toString().trim());
		// 姓名
		mebContactsVo.setName(real_name.getText().toString().trim());
		// 公司名称
		if ("".equals(company_name.getText().toString().trim())) {
			// Both branches send the trimmed text; a blank field sends "".
			mebContactsVo.setCompanyName("");
		} else {
			mebContactsVo.setCompanyName(company_name.getText().toString()
					.trim());
		}
		// 身份
		if ("".equals(identity.getText().toString().trim())) {
			// A blank identity label falls back to code "1", driver; otherwise typeStr is sent as
			// it stands.
			typeStr = "1";
			mebContactsVo.setType(typeStr);
		} else {
			mebContactsVo.setType(typeStr);
		}
		// These two values are the same for every submission.
		mebContactsVo.setToMebAccId(0);
		mebContactsVo.setIsCollect("0");
		// 是否是土老板
		mebContactsVo.setMerchantFlag(merchantFlag);
		addRequest.setMebContactsVo(mebContactsVo);
		// 发请求
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, addRequest, MebContactsAddReply.class,
				"/mobile/mmebCont/addContacts.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						MebContactsAddReply addReply = (MebContactsAddReply) reply;
						// On success the caller receives RESULT_OK with "finish" set to true
						// before the screen closes.
						if (addReply.checkSuccess()) {
							// 成功
							Intent data = new Intent();
							data.putExtra("finish", true);
							setResult(RESULT_OK, data);
							UniversalUtil.getInstance().showToast("提交成功",
									AddContactActivity.this);
							finish();
							overridePendingTransition(R.anim.fixed,
									R.anim.slide_left_exit);
						} else {
							// Return code "5555" suppresses the retry toast; any other failure
							// code shows it, and the screen stays open.
							if (!TextUtils.equals(addReply.getReturnCode(),
									"5555")) {
								UniversalUtil.getInstance().showToast(
										"提交失败 请重试", AddContactActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
						// On a network failure the loader is closed and the screen stays open, so
						// the user can submit again.
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast("网络连接失败",
								AddContactActivity.this);
					}
				});
	}

	// 按返回键返回的处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is handled on ACTION_DOWN with the same exit animation as the back button, and
		// returning true keeps super from handling it again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
