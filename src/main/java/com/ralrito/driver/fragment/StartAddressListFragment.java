/*
 * Loads the logged-in driver's saved addresses of address type "1" from the server and shows them
 * in a list. onViewCreated finds the list, registers this fragment as its item-click listener and
 * starts the request. The reply callback builds a new AddressListAdapter only when the return code
 * is "0000" and a list came back. Codes other than "0000" and "5555" show the message that
 * MebAddressCode.messageMap holds for that code.
 */
package com.ralrito.driver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebaddress.reply.FindMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.request.FindMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.returncode.MebAddressCode;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.AddressListAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

import java.util.List;

public class StartAddressListFragment extends Fragment implements AdapterView.OnItemClickListener{

	private ListView listview;
	/**
	 * Replaced with a new adapter on each successful load rather than refilled.
	 */
	private AddressListAdapter adater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.addresslist, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listview = (ListView) view.findViewById(R.id.addresslist);
		listview.setOnItemClickListener(this);
		// The request is sent only after listview is assigned, because the success callback sets
		// the adapter on it.
		doRequestAddress();
	}
	
	
	
	
	/**
	 * The request carries the stored login token, push token and account, plus the account id from
	 * the stored user string once it is parsed into a MebDriverVo.
	 */
	public void doRequestAddress() {
		FindMebAddressRequest findMebAddressRequest = new FindMebAddressRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(getActivity()), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance().getAccount(getActivity()));
		findMebAddressRequest
				.setAddressType("1");
		String user = UniversalUtil.getInstance().getUser(getActivity());
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);
		findMebAddressRequest.setAccountId(mebDriverVo.getMebAcc().getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(getActivity(), findMebAddressRequest,
				FindMebAddressReply.class, "/mobile/mebaddress/findMebAddress.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						// The reply can arrive after the fragment is detached, when getActivity()
						// returns null; in that case the whole reply is dropped.
						if(getActivity()!=null){
							FindMebAddressReply findMebAddressReply = (FindMebAddressReply) reply;
							String code = findMebAddressReply.getReturnCode();
							if ("0000".equals(code)) {
								List<MebAddressVo> mebAddressVos = findMebAddressReply.getMebAddressVos();
								// A null list leaves the current adapter in place, but an empty
								// list still gets an adapter with no rows.
								if(mebAddressVos!=null){
										adater = new AddressListAdapter(
												getActivity(), mebAddressVos);
										listview.setAdapter(adater);
								}
							} else if (TextUtils.equals(
									findMebAddressReply.getReturnCode(), "5555")) {

							} else {
								new MebAddressCode();
								String msg = MebAddressCode.messageMap
										.get(findMebAddressReply.getReturnCode());
								UniversalUtil.getInstance().showToast(msg,
										getActivity());
							}
						}

					}

					@Override
					public void failureRequest() {
						// The application context is used here, so the toast does not depend on
						// getActivity(), which can be null after detach.
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
