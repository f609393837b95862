/*
 * Endpoint constants, all built once at class load by appending a path to HOST.
 */
package com.calvevia.sdk.config;

public class ApiUrls {

  /**
   * SDK 服务器地址，可由系统属性 sdk.host 指定
   */
  public static final String HOST = System.getProperty("sdk.host", "https://sdk.example");

  public static final String REAL_NAME_URL = HOST + "/user/realname";

  public static final String CHANNEL_REPORT_URL = HOST + "/channel/report";

  public static final String forumUrl = HOST + "/web/forum";

  public static final String CANCELLATION_URL = HOST + "/web/cancellation";

  public static final String CHAT_URL = HOST + "/web/chat";
}
