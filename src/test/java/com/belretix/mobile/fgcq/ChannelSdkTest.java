/*
 * Robolectric tests that drive the SDK through the game page object and the channel object from
 * GameTestBase. They read page replies by parsing the last javascript: URL and count log lines
 * under the JSDK tag. They also assert on ChannelSdkManager, SdkSession and the channel's recorded
 * role and lifecycle calls.
 */
package com.belretix.mobile.fgcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.session.SdkSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ChannelSdkTest extends GameTestBase {

  private static long logged(String msg) {
    // Counts only exact matches of the message, so a log line with any extra text is not counted.
    return ShadowLog.getLogsForTag("JSDK").stream().filter(log -> log.msg.equals(msg)).count();
  }

  private JSONObject pageGot(String function) throws Exception {
    String url = lastUrl();
    String prefix = "javascript:window['" + function + "']('";
    assertTrue(url, url.startsWith(prefix));
    // Drops the prefix and the last two characters; for example,
    // javascript:window['f']('{"result":1}') yields {"result":1}.
    return new JSONObject(url.substring(prefix.length(), url.length() - 2));
  }

  @Test
  public void loginOnceWhileRunningThenFailureGivesResultZero() throws Exception {
    page.loginSDK();
    // This call arrives while the first login is still running and is expected to be dropped,
    // hence exactly one success log.
    page.loginSDK();
    JSONObject login = pageGot("loginSDK");
    assertEquals(1, login.getInt("result"));
    assertEquals(SdkFunction.getLoginData().get("token"), login.getString("token"));
    assertEquals(ChannelSdkManager.getInstance().getUserInfo().uid, login.getString("userId"));
    assertEquals(1, logged("登陆成功"));

    // Channel code 2 takes the failure path, so the page must then receive result 0.
    ChannelSdkManager.getInstance().onChannelLogined(2, "channel refused", null);
    assertEquals(0, pageGot("loginSDK").getInt("result"));
  }

  @Test
  public void switchAccountLogsTheUserOut() throws Exception {
    page.loginSDK();
    String userId = pageGot("loginSDK").getString("userId");
    page.switchAccount();
    JSONObject logout = pageGot("receiveLogout");
    assertEquals(1, logout.getInt("result"));
    assertEquals(userId, logout.getString("userId"));
  }

  @Test
  public void accountSwitchSupportComesFromTheChannel() throws Exception {
    page.isSupportAccountSwitch();
    assertTrue(pageGot("isSupportAccountSwitch").getBoolean("result"));
  }

  @Test
  public void roleReportReachesTheChannelAndBadJsonChangesNothing() throws Exception {
    // Malformed JSON must leave the role unset and start no payment.
    page.subUserInfo("{not json");
    page.showRecharge("not json");
    assertNull(channel().role);
    assertFalse(SdkSession.getInstance().payFlag);

    JSONObject role = new JSONObject();
    for (String key : new String[] {"server_id", "server_name", "role_id", "role_name", "level",
        "balanceid", "balancename", "balancenum", "vip", "power", "gender", "professionid",
        "profession", "turn_level", "type", "partyid", "partyname"}) {
      role.put(key, key + "-value");
    }
    page.subUserInfo(role.toString());
    // All 17 keys must reach the channel unchanged, each with the value key-value.
    assertEquals(17, channel().role.size());
    channel().role.forEach((key, value) -> assertEquals(key + "-value", value));
  }

  @Test
  public void rechargeIsUnpaidAndPaysOnceAtATime() {
    page.showRecharge("{\"money\":6,\"product_id\":\"gold60\"}");
    assertTrue(SdkSession.getInstance().payFlag);
    // Ignored, because payFlag is still true from the first call.
    page.showRecharge("{\"money\":6,\"product_id\":\"gold60\"}");
    lastUrl();
    assertEquals(1, logged("支付失败"));
    // Exactly one failure log shows the second recharge never reached the channel, and the flag is
    // clear again afterwards.
    assertFalse(SdkSession.getInstance().payFlag);
  }

  @Test
  public void channelResultCodesAreMapped() {
    List<Integer> codes = new ArrayList<>();
    ChannelSdkContext.init(activity, (code, msg, extras) -> codes.add(code));
    ChannelSdkManager manager = ChannelSdkManager.getInstance();
    manager.onChannelInit(true);
    manager.onChannelInit(false);
    for (int result = 1; result <= 5; result++) {
      manager.onChannelPay(result, "", null);
    }
    manager.onChannelLogined(2, "", null);
    manager.onChannelLogined(3, "", null);
    // Trace: init true gives 15 and false gives 16; pay results 1 to 5 give 3, 4, 5, 6 and 11;
    // login codes 2 and 3 give 1 and 2.
    assertEquals(Arrays.asList(15, 16, 3, 4, 5, 6, 11, 1, 2), codes);
  }

  @Test
  public void lifecycleIsHandedToTheChannel() {
    controller.pause().stop().restart().resume();
    // onStart and onResume are already recorded before the pause; the restart sequence then adds
    // onRestart, onStart and onResume.
    assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
        "onResume"), channel().calls);
    activity.startActivity(new android.content.Intent("game.OPEN"));
    // startActivity called on the activity itself must be forwarded under the same method name.
    assertTrue(channel().calls.contains("startActivity"));
  }
}
