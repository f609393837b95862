/*
 * Holder for device and network info; the network setter is named network, not setNetwork.
 */
package com.calvevia.sdk.net.module;

public class ClientInfo {

  private Device devices;

  private Network network;

  public void setDevices(Device devices) {
    this.devices = devices;
  }

  public void network(Network network) {
    this.network = network;
  }
}
