/*
 * Plain holder for the channel user id and token.
 */
package com.calvevia.sdk.user;

/**
 * 渠道用户
 */
public class UserInfo {

  public String uid;

  public String token;
}
