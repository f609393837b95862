/*
 * Sends SDK requests through GameFunction, ChannelSdkManager and HttpClient to StandInSdkServer at
 * ApiUrls.HOST. Each test checks both what arrived, through the server's received queue, and what
 * came back, through the answers queue or RealNameManager's result. Requests complete on other
 * threads, so serverGot() and answer() each wait up to five seconds and fail with a message
 * instead of hanging. The server runs once and is reused across tests; its queue is cleared before
 * each test so that a test reads only its own requests.
 */
package com.belretix.mobile.fgcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvevia.GameFunction;
import com.calvevia.sdk.callback.OrederReturnCallBack;
import com.calvevia.sdk.config.ApiUrls;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.net.RequestCallback;
import com.calvevia.sdk.net.RequestSigner;
import com.calvevia.sdk.net.Response;
import com.calvevia.sdk.realname.RealNameManager;
import com.calvevia.standin.StandInSdkServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDK requests against the stand-in SDK server on 127.0.0.1 (sdk.host). */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestTest {
  /**
   * Callbacks may run on network threads, so results are handed over through a blocking queue and
   * taken in order by answer().
   */
  private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

  /** Takes an answer both as the first commit's Response and as a pay-return callback. */
  private class Answers extends Response implements OrederReturnCallBack {
    public void onSuccess(int code, String msg, String data) {
      answers.add(code + " " + data);
    }

    public void onFailure(int code, String msg) {
      answers.add(code + " " + msg);
    }

    public void onFail(int code, String msg) {
      answers.add(code + " failed");
    }
  }

  @Before
  public void startServer() throws Exception {
    // start() only creates the server when none exists, so calling it before every test reuses the
    // one instance.
    StandInSdkServer.start();
    StandInSdkServer.received.clear();
  }

  private static Map<String, String> serverGot() throws InterruptedException {
    Map<String, String> fields = StandInSdkServer.received.poll(5, TimeUnit.SECONDS);
    assertNotNull("the SDK server got no request", fields);
    return fields;
  }

  private String answer() throws InterruptedException {
    String answer = answers.poll(5, TimeUnit.SECONDS);
    assertNotNull("no answer came back", answer);
    return answer;
  }

  @Test
  public void failedEncryptionGivesNoPlaintext() {
    // Input the signer cannot encrypt gives null, not the plaintext and not an exception.
    assertNull(RequestSigner.encryptWithRsa("x".repeat(600)));
  }

  @Test
  public void channelReportsArePostedSignedWithTheirType() throws Exception {
    // Both reports go to /channel/report and differ only in type: 0 for register and 1 for real
    // information. The sign field shows the form was signed.
    GameFunction.INSTANCE.channelRegister(new JSONObject().put("account", "a1"));
    Map<String, String> got = serverGot();
    assertEquals("/channel/report", got.get("path"));
    assertEquals("0", got.get("type"));
    assertEquals("a1", got.get("account"));
    assertTrue(got.containsKey("sign"));
    GameFunction.INSTANCE.channelRealInformation(new JSONObject().put("account", "a1"));
    assertEquals("1", serverGot().get("type"));
  }

  @Test
  public void realNameIsPostedAndTheAnswerHandled() throws Exception {
    HashMap<String, Object> data = new HashMap<>();
    data.put("uid", "u9");
    data.put("age", 20);
    data.put("isAdult", true);
    data.put("password", "secret");
    // The real-name call posts uid, age and isAdult to REAL_NAME_URL, but it forwards no password
    // and adds no birthday.
    ChannelSdkManager.getInstance().onChannelRealName(3, "", data);
    Map<String, String> got = serverGot();
    assertEquals(ApiUrls.REAL_NAME_URL, ApiUrls.HOST + got.get("path"));
    assertEquals("u9 20 true", got.get("uid") + " " + got.get("age") + " " + got.get("isAdult"));
    assertFalse(got.containsKey("password") || got.containsKey("birthday"));
    // The answer is stored on RealNameManager asynchronously, so the result is polled up to 50
    // times at 100 ms each, about five seconds. Code 0 is what the server returns for a correctly
    // signed form.
    for (int i = 0; i < 50 && RealNameManager.sInstance.result == null; i++) {
      Thread.sleep(100);
    }
    assertEquals(0, new JSONObject(RealNameManager.sInstance.result).getInt("code"));
  }

  @Test
  public void payReturnSucceedsOrFails() throws Exception {
    OrederReturnCallBack callBack = new Answers();
    Map<String, Object> params = new HashMap<>();
    params.put("order_id", "o1");
    // The first pay return goes to the server's own /pay/return and comes back through onSuccess
    // with code 1 and the server's code-0 body. The second goes to port 9, where the last test
    // also expects the connection to be refused, and comes back through onFail with code 2.
    ChannelSdkManager.getInstance().onChannelPayReturn(ApiUrls.HOST + "/pay/return", params, callBack);
    assertTrue(answer().startsWith("1 {\"code\":0"));
    assertEquals("o1", serverGot().get("order_id"));
    ChannelSdkManager.getInstance().onChannelPayReturn("http://127.0.0.1:9/pay/return", params, callBack);
    assertEquals("2 failed", answer());
  }

  @Test
  public void httpClientCarriesClientInfoAndReportsErrors() throws Exception {
    Response callback = new Answers();
    // This request is built by hand with a forged sign. The server recomputes the sign over
    // everything before "&sign=", finds a mismatch and replies 403; HttpClient reports that as
    // FAILD with the status text. The client-info header is still sent, so HttpClient adds it on
    // its own.
    RequestBase<String> unsigned = new RequestBase<>();
    unsigned.setMethod("POST");
    unsigned.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
    unsigned.setParams("order_id=o1&sign=forged");
    unsigned.setUrlString(ApiUrls.HOST + "/pay/return");
    new HttpClient().excute(unsigned, callback);
    assertEquals(RequestCallback.FAILD + " 403 Forbidden", answer());
    assertTrue(serverGot().get("client-info").contains("\"os\":\"Android\""));

    // No server listens there, so the connection fails before any HTTP status, and HttpClient
    // reports ERROR with the exception's class name.
    unsigned.setUrlString("http://127.0.0.1:9/");
    new HttpClient().excute(unsigned, callback);
    assertTrue(answer().startsWith(RequestCallback.ERROR + " java.net.ConnectException"));
  }
}
