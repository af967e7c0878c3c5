/*
 * Fetches an access token from AppData.TOKEN_URL and stores it, with its expiry, through
 * SharedPreferanceUtils, reporting the outcome through TokenCallback. Also holds small helpers for
 * network presence and lenient integer parsing. The token request goes on the shared
 * VipApplication.mRequestQueue, so its callbacks arrive through Volley's response delivery.
 */
package app.brinovan.com.vip.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.brinovan.com.vip.AppData;
import app.brinovan.com.vip.VipApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	/**
	 * Refreshes without a callback: the token is still stored, but nobody is told of success or
	 * failure.
	 */
	public static void getTokenAndPutToSP(final Context context){
		getTokenAndPutToSP(context, null);
	}
	public static void getTokenAndPutToSP(final Context context, final TokenCallback tokenCallback) {
		StringRequest req = new StringRequest(AppData.TOKEN_URL, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// A missing or non-numeric "result" reads as -100 and, like any result other
					// than 1, reports onTokenError.
					int resultCode = object.optInt("result", -100);
					if(resultCode==1){
						// getJSONObject and the getters below throw JSONException when "data",
						// "token" or "expir_time" is missing. That lands in the catch and reports
						// onTokenError. Token and expiry are written before onTokenSuc runs, so
						// the callback can read them back.
						JSONObject jsonObject = object.getJSONObject("data");
						if(jsonObject!=null){
							String token = jsonObject.getString("token");
							long expirTime = jsonObject.getLong("expir_time");
							SharedPreferanceUtils.putString(context, "token", token);
							SharedPreferanceUtils.putLong(context, "expir_time", expirTime);
							if(tokenCallback!=null){
								tokenCallback.onTokenSuc();
							}
						}
					}else if(tokenCallback!=null){
						tokenCallback.onTokenError();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					if(tokenCallback!=null){
						tokenCallback.onTokenError();
					}
				}

			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures end here and produce the same onTokenError as a
				// malformed reply.
				if(tokenCallback!=null){
					tokenCallback.onTokenError();
				}
			}
		});
		VipApplication.mRequestQueue.add(req);
	}
	
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as any listed network reports itself available, which
					// is not the same as connected.
					if (info[i].isAvailable()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Any parse failure, including null input, returns the default: "42" gives 42, while "4x" or
	 * null gives defalulValue.
	 */
	public static int parseInt(String p,int defalulValue){
		try {
			return Integer.parseInt(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defalulValue;
	}
	public interface TokenCallback{
		void onTokenSuc();
		void onTokenError();
	}

}
