/*
 * Builds form-parameter requests for several server endpoints and sends them all through one
 * queueing path. Each public endpoint method fills a fresh HashMap with the endpoint's parameters.
 * It wraps that map, the endpoint URL from AppData and the expected response bean class in a
 * GsonRequest, and hands the request to prepareRequest. prepareRequest decides whether a token
 * refresh must happen first, then adds the request to the shared VipApplication.mRequestQueue.
 * Results reach the caller only through the listener and errorListener it passed in.
 */
package app.brinovan.com.vip.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.brinovan.com.vip.AppData;
import app.brinovan.com.vip.VipApplication;
import app.brinovan.com.vip.bean.BaseBean;
import app.brinovan.com.vip.bean.CanUseBalanceResultBean;
import app.brinovan.com.vip.bean.SetPwdResultBean;
import app.brinovan.com.vip.pay.PayResultBean;
import app.brinovan.com.vip.update.VersionBean;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ba.http.GsonRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
	public static void checkUpdate(final Context context, String app_version,Response.Listener<VersionBean> listener,Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("var", app_version);
		GsonRequest<VersionBean> gson = new GsonRequest<VersionBean>(
				AppData.URL_CHECK_UPDATE, listener, errorListener, VersionBean.class,params);
		prepareRequest(context,gson);
	}
	public static void payTest(final Context context, String phone,int pay_type,Response.Listener<PayResultBean> listener,Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile_phone", phone);
		// pay_type is sent as its decimal text, so a pay type of 2 goes out as "2".
		params.put("pay_type", ""+pay_type);
		GsonRequest<PayResultBean> gson = new GsonRequest<PayResultBean>(
				AppData.URL_PAY, listener, errorListener,PayResultBean.class, params);
		prepareRequest(context,gson);
	}
	public static void isUseBalance(final Context context, String order_sn,Response.Listener<CanUseBalanceResultBean> listener,Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_sn", order_sn);
		GsonRequest<CanUseBalanceResultBean> gson = new GsonRequest<CanUseBalanceResultBean>(
				AppData.URL_VIP_CAN_USE_BALANCE, listener, errorListener,CanUseBalanceResultBean.class, params);
		prepareRequest(context,gson);
	}
	public static void payUseBalance(final Context context, String t_pwd, String order_sn,Response.Listener<BaseBean> listener,Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("t_pwd", t_pwd);
		params.put("order_sn", order_sn);
		GsonRequest<BaseBean> gson = new GsonRequest<BaseBean>(
				AppData.URL_VIP_USE_BALANCE_PAY, listener, errorListener,BaseBean.class, params);
		prepareRequest(context,gson);
	}
	public static void isSetPwd(final Context context, String order_sn,Response.Listener<SetPwdResultBean> listener,Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_sn", order_sn);
		GsonRequest<SetPwdResultBean> gson = new GsonRequest<SetPwdResultBean>(
				AppData.URL_VIP_IS_SET_PWD, listener, errorListener,SetPwdResultBean.class, params);
		prepareRequest(context,gson);
	}
	/**
	 * Takes a raw GsonRequest so that every endpoint's typed request can pass through. When no
	 * refresh is needed, the request is queued at once. On the refresh branch it is queued only
	 * after Util has fetched and stored a new token.
	 */
	public static void prepareRequest(final Context context,final GsonRequest request){
		if(isTokenOut(context)){
			Log.i("wang", "token time out");
			Util.getTokenAndPutToSP(context, new Util.TokenCallback() {
				@Override
				public void onTokenSuc() {
					Log.i("wang", "get token suc");
					try {
						// Only a request that already carries a non-empty "token" parameter gets
						// it replaced with the freshly stored value. A request without one is
						// queued unchanged.
						String token = (String) request.getParams().get("token");
						if(!TextUtils.isEmpty(token)){
							request.getParams().put("token",SharedPreferanceUtils.getString(context, "token", ""));
						}
					} catch (AuthFailureError e) {
						e.printStackTrace();
					}
					VipApplication.mRequestQueue.add(request);
				}

				@Override
				public void onTokenError() {
					// When the refresh fails, the request is never added to the queue, so neither
					// of the caller's listeners is ever called.
					Log.i("wang", "get token fail");
				}
			});
		}else{
			VipApplication.mRequestQueue.add(request);
		}
	}
	/**
	 * Decides whether prepareRequest must refresh the token first. It returns false, so every
	 * request currently goes straight to the queue.
	 */
	private static boolean isTokenOut(final Context context) {
		return false;
	}
}
