/*
 * Plain public-field holder for a user profile: identifiers, mobile, nickname, image, token pair
 * with expiry, and manager value.
 */
package com.elvinex.live.finance.m228.data;

public class WS_UserInfo {
    public String unionid;
    public String openid;
    public String mobile;
    public String nickname;
    public String user_img;
    public String token;
    public String refresh_token;
    public String token_expires_time;
    public String manager;
}
