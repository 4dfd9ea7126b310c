/*
 * Refresh token reply with the same fields as the login reply, in a different order.
 */
package com.example.bean;

public class RefreshBean {
	public String issued;
	public String ClientId;
	public String expires;
	public String AccountId;
	public String refresh_token;
	public String access_token;
	public String token_type;
	public int expires_in;

}
