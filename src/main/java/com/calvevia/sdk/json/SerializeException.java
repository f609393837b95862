/*
 * Checked wrapper for a reflection or JSON failure during encoding.
 */
package com.calvevia.sdk.json;

public class SerializeException extends Exception {

  public SerializeException(Throwable cause) {
    super(cause);
  }
}
