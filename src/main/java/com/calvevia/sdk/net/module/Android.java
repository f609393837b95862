/*
 * Snapshot of Build brand, model, release and SDK level, kept in private fields without getters.
 */
package com.calvevia.sdk.net.module;

import android.os.Build;

public class Android {

  private final String brand = Build.BRAND;

  private final String model = Build.MODEL;

  private final String release = Build.VERSION.RELEASE;

  private final int sdk = Build.VERSION.SDK_INT;
}
