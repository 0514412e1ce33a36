/*
 * Performs one request to a URL path off the UI thread via HttpClientUtil.getReplyFromService and
 * reports the outcome to a TaskCallBack. HttpRequest.sendRequest creates and executes it.
 * AsyncTask runs onPreExecute, doInBackground and onPostExecute in that order, so beforeTask
 * always comes before either result callback. A null reply leads to failureRequest. A 5555 reply
 * clears the islogin flags and starts SessionUnvalidDialogActivity, then successRequest runs, as
 * it does for every other reply.
 */
package com.ralrito.driver.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.driver.activity.SessionUnvalidDialogActivity;
import com.ralrito.driver.util.HttpClientUtil;

/**
 * 请求网络异步处理类
 * 
 * @param <K>
 * @param <T>
 */
@SuppressWarnings("rawtypes")
public class HttpAsyncTask<K extends AbstractRequest, T extends AbstractReply> extends AsyncTask<Object, Void, AbstractReply> {

	/**
	 * 用户所需传的数据类
	 */
	private HttpAsyncTask.TaskCallBack callback;
	/** 请求实体 */
	private K request;
	/** 返回实体类 */
	private Class<T> replyClass;
	private String url;
	private Context context;

	public HttpAsyncTask(TaskCallBack callback, K request, Class<T> replyClass, String url, Context context) {
		this.callback = callback;
		this.request = request;
		this.replyClass = replyClass;
		this.url = url;
		this.context = context;
	}
	
	@Override
	protected AbstractReply doInBackground(Object... params) {
		// params is ignored; everything the fetch needs was stored by the constructor.
		return HttpClientUtil.getReplyFromService(request, replyClass, url, context);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work starts, so the callback may touch views
		// here.
		callback.beforeTask();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(AbstractReply reply) {
		if (reply == null) {
			callback.failureRequest();
		} else {
			// Handled before the callback, so both preference files hold islogin false by the time
			// successRequest runs; the message is looked up in MebAccReturnCode.messageMap by the
			// same code.
			if (TextUtils.equals(reply.getReturnCode(), "5555")) {
				SharedPreferences userSp=context.getSharedPreferences("User", Context.MODE_PRIVATE);
				userSp.edit().putBoolean("islogin", false).commit();
				SharedPreferences sp=context.getSharedPreferences("driver", Context.MODE_MULTI_PROCESS);
				sp.edit().putBoolean("islogin", false).commit();
				new MebAccReturnCode();
				String msg=MebAccReturnCode.messageMap.get(reply.getReturnCode());
				context.startActivity(new Intent(context,SessionUnvalidDialogActivity.class).putExtra("msg",msg));
			}
			// Every non-null reply lands here, error codes included, so each caller tests the code
			// itself, as the checkSuccess and "0000" checks in the screens do.
			callback.successRequest(reply);
		}
		super.onPostExecute(reply);
	}

	

	/**
	 * 用户所需传的数据类
	 */
	public interface TaskCallBack {

		/**
		 * 开启异步任务之前
		 */	
		void beforeTask();

		/**
		 * 异步任务执行完成后调用 服务器端不出错
		 * 
		 * @param reply
		 *            返回实体类
		 */
		void successRequest(AbstractReply reply);

		/**
		 * 异步任务执行完之后调用 服务器端出错
		 */
		void failureRequest();
	}

}
