/*
 * Fetches the logged-in driver's saved addresses of type "2" when the view is created and lists
 * them through AddressListAdapter. doRequestAddress builds the request from the stored user and
 * session values, and its callback fills the list only on return code "0000". Return code "5555"
 * is silent, other codes show their mapped message, and a failed request shows a generic toast.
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

/**
 * 从后台获取常用地址列表,展示到页面
 */

public class EndAddressListFragment extends Fragment implements AdapterView.OnItemClickListener {
    
    private ListView listview;
    /**
     * Replaced by a new adapter after each successful load.
     */
    private AddressListAdapter adater;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        return inflater.inflate(R.layout.addresslist, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview=(ListView)view.findViewById(R.id.addresslist);
        listview.setOnItemClickListener(this);
        // Runs once per view creation, so a recreated view fetches the list again.
        doRequestAddress();
        
    }
    
    /**
     * Public, so it can be called again to reload; each success sets a fresh adapter.
     */
    public void doRequestAddress() {
        FindMebAddressRequest findMebAddressRequest = new FindMebAddressRequest(11, UniversalUtil
                .getInstance().getLoginToken(getActivity()), UniversalUtil.getInstance().getUmengToken(),
                UniversalUtil.getInstance().getAccount(getActivity()));
        // Only address type "2" is requested; the value is sent as-is.
        findMebAddressRequest.setAddressType("2");
        String user = UniversalUtil.getInstance().getUser(getActivity());
        // Requires a stored user whose MebDriverVo has a MebAcc, since its id is read without a
        // null check.
        MebDriverVo mebDriverVo = UniversalUtil.getInstance()
                .string2Bean(MebDriverVo.class, user);
        findMebAddressRequest.setAccountId(mebDriverVo.getMebAcc().getId());
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(getActivity(), findMebAddressRequest, FindMebAddressReply.class,
                "/mobile/mebaddress/findMebAddress.do", new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }
                    
                    @Override
                    public void successRequest(AbstractReply result) {
                        // Ignores the reply once the fragment is detached and getActivity returns
                        // null.
                        if (getActivity() != null) {
                            FindMebAddressReply findMebAddressReply = (FindMebAddressReply) result;
                            String code = findMebAddressReply.getReturnCode();
                            // Success is judged by the return code "0000" alone; a null address
                            // list on success leaves the list as it was.
                            if ("0000".equals(code)) {
                                List<MebAddressVo> mebAddressVos = findMebAddressReply.getMebAddressVos();
                                if (mebAddressVos != null) {
                                    adater = new AddressListAdapter(getActivity(), mebAddressVos);
                                    listview.setAdapter(adater);
                                }
                            } else {
                                if (TextUtils.equals(findMebAddressReply.getReturnCode(), "5555")) {
                                    
                                } else {
                                    // An instance is created before the static messageMap is read;
                                    // the toast shows the text mapped to the return code.
                                    new MebAddressCode();
                                    String msg = MebAddressCode.messageMap.get(findMebAddressReply.getReturnCode());
                                    UniversalUtil.getInstance().showToast(msg, getActivity());
                                }
                            }
                        }
                    }
                    
                    @Override
                    public void failureRequest() {
                        // Uses the application context, since getActivity may be null once the
                        // fragment is detached.
                        UniversalUtil.getInstance().showToast(R.string.failurerequest,
                                BaseApplication.instance.getApplicationContext());
                        
                    }
                });
                    
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }
}
