/*
 * Two-way outcome passed to the plugin's exit call: confirmed or cancelled.
 */
package com.calvevia.sdk.callback;

public interface ExitListener {

  void onConfirm();

  void onCancel();
}
