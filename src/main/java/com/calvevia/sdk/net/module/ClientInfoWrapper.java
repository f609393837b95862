/*
 * Builds the client description sent with requests: a ClientInfo holding an Android Device and
 * Network info. getClientInfo creates it on first use and swaps in fresh Network info whenever
 * ChannelSdkManager has a top context. getHeader serializes it to JSON, and getIMEI gives a
 * de-duplicated list of device IMEIs.
 */
package com.calvevia.sdk.net.module;

import android.content.Context;

import com.calvevia.sdk.json.InstanceFieldStrategy;
import com.calvevia.sdk.json.JsonEncoder;
import com.calvevia.sdk.json.SerializeException;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ClientInfoWrapper {

  private static ClientInfo info;

  private static Device device;

  private static Android androidInfo;

  private static String header;

  /**
   * The context is unused; each call discards the previous object graph and rebuilds it.
   */
  public static synchronized void init(Context context) {
    info = new ClientInfo();
    device = new Device();
    androidInfo = new Android();
    device.setOs("Android");
    device.setAndroid(androidInfo);
    info.setDevices(device);
    info.network(new Network());
  }

  public static ClientInfo getClientInfo(Context context) {

    if (info == null) {
      init(context);
    }

    if (ChannelSdkManager.getInstance().getTopContext() != null) {
      info.network(new Network());
    }
    return info;
  }

  public static List<String> getIMEI(DeviceInfo deviceInfo) {
    List<String> imeis = new ArrayList<>();
    String imei = deviceInfo.getMImei();
    String imei1 = deviceInfo.getMImei1();
    String imei2 = deviceInfo.getMImei2();
    // With no primary IMEI the list is empty, even if the secondaries are set.
    if (imei == null || imei.equals("")) {
      return imeis;
    }
    imeis.add(imei);
    // Secondaries are compared only with the primary, not with each other: ("A","B","B") gives [A,
    // B, B], while ("A","A","C") gives [A, C].
    if (imei1 != null && !imei1.equals("") && !imei1.equals(imei)) {
      imeis.add(imei1);
    }
    if (imei2 != null && !imei2.equals("") && !imei2.equals(imei)) {
      imeis.add(imei2);
    }
    return imeis;
  }

  public static synchronized String getHeader(Context context) {
    // header is never assigned in this class, so this branch runs on every call and re-encodes the
    // current ClientInfo.
    if (header == null || header.equals("")) {

      JsonEncoder.Standard gson = new JsonEncoder.Standard();
      gson.strategy = new InstanceFieldStrategy();
      JsonEncoder.Element jsonElement = null;
      try {
        jsonElement = gson.encode(getClientInfo(context));
      } catch (SerializeException e) {
        e.printStackTrace();
      }
      String result = jsonElement.toString();
      Logger.dev().i("header" + result);
      return result;
    } else {
      Logger.dev().i("header" + header);
    }
    return header;
  }
}
