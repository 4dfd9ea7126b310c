/*
 * Token reply: access and refresh tokens, issue and expiry times, client and account ids, type and
 * lifetime.
 */
package com.example.bean;

public class FlushBean {
	/*定义返回用户AccessToken*/
	public String access_token;
	public String refresh_token;
	public String issued;
	public String ClientId;
	public String expires;
	public String AccountId;
	public String token_type;
	public int expires_in;
}
