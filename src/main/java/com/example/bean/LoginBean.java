/*
 * Login token reply: access and refresh tokens, times, ids, token type and lifetime in expires_in.
 */
package com.example.bean;

public class LoginBean {
	public String access_token;
	public String refresh_token;
	public String issued;
	public String ClientId;
	public String expires;
	public String AccountId;
	public String token_type;
	public int expires_in;
}
