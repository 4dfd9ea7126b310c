/*
 * Passes all four arguments unchanged to JsonObjectRequest and adds no behaviour, so answers and
 * errors reach the given listeners as the parent delivers them.
 */
package com.Prilelor.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON请求：没有请求体时为GET，有请求体时为POST
 */
public class MyJsonObjectRequest extends JsonObjectRequest {

	public MyJsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
	}
}
