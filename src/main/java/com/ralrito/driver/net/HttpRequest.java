package com.ralrito.driver.net;

import android.content.Context;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractRequest;

/**
 * Creates and starts one asynchronous task per call. The task is returned so the caller can keep
 * or cancel it.
 */
public class HttpRequest{
	/**

	 * 执行普通发送请求的异步任务类
	 * @param context
	 * @param request
	 * @param replyClass
	 * @param url
	 * @param callback
	 * @return
	 */
	public <K extends AbstractRequest, T extends AbstractReply> HttpAsyncTask<K,T> sendRequest(Context context,K request, Class<T> replyClass, String url, HttpAsyncTask.TaskCallBack callback) {
		
		HttpAsyncTask<K,T> asyncTask =new HttpAsyncTask<K,T>(callback,request,replyClass,url,context);
		// execute() must be called from the main thread. Each task runs only once, so a new one is
		// built for every request.
		asyncTask.execute();
		return asyncTask;
	}
	/**

	 * 执行获取验证码请求的异步任务类
	 * @param context
	 * @param request
	 * @param replyClass
	 * @param url
	 * @param callback
	 * @return
	 */
	public <K extends AbstractRequest, T extends AbstractReply> HttpAsyncCodeTask<K,T> sendCodeRequest(Context context,K request, Class<T> replyClass, String url, HttpAsyncCodeTask.TaskCallBack callback) {
		
		// Same as sendRequest, but the task fetches its reply through GetCodeUtil.
		HttpAsyncCodeTask<K,T> asyncTask =new HttpAsyncCodeTask<K,T>(callback,request,replyClass,url,context);
		asyncTask.execute();
		return asyncTask;
	}
	

}
