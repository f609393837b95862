/*
 * String helpers for building request parameters.
 */
package com.calvevia.sdk.utils;

import java.util.Map;
import java.util.TreeMap;

public class CharUtils {

  /**
   * 按键名排序拼成 k1=v1&k2=v2
   */
  public static String getSortString(Map<String, Object> params) {
    StringBuilder sb = new StringBuilder();
    // TreeMap sorts keys in natural order, so B precedes a; a null key throws, and a null value
    // prints as null.
    for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
      if (sb.length() > 0) {
        sb.append('&');
      }
      sb.append(entry.getKey()).append('=').append(entry.getValue());
    }
    return sb.toString();
  }

  public static void safelyPut(Map<String, Object> from, String key, Map<String, Object> to) {
    // Copies the key only when present, so a key mapped to null is still copied as null.
    if (from != null && from.containsKey(key)) {
      to.put(key, from.get(key));
    }
  }
}
