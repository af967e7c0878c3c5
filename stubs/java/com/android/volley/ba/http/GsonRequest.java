/*
 * Stand-in for the GsonRequest of an outside Volley add-on that no registry serves: a POST that
 * sends params as form fields and parses the answer with Gson into the given class.
 */
package com.android.volley.ba.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	private static final Gson GSON = new Gson();
	private final Response.Listener<T> listener;
	private final Class<T> clazz;
	private final Map<String, String> params;

	public GsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
			Class<T> clazz, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.clazz = clazz;
		this.params = params;
	}

	/** The same map on every call, so a caller may change the fields before the body is built. */
	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(GSON.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
