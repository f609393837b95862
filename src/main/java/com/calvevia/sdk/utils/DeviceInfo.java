/*
 * Holder for three IMEI strings, exposed through getters only.
 */
package com.calvevia.sdk.utils;

public class DeviceInfo {

  private String mImei;

  private String mImei1;

  private String mImei2;

  public String getMImei() {
    return mImei;
  }

  public String getMImei1() {
    return mImei1;
  }

  public String getMImei2() {
    return mImei2;
  }
}
