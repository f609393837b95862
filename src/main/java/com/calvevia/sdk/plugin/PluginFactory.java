/*
 * Always creates a new StandInChannelPlugin as the channel plugin.
 */
package com.calvevia.sdk.plugin;

import com.calvevia.standin.StandInChannelPlugin;

public class PluginFactory {

  public static PluginProtocol create() {
    return new StandInChannelPlugin();
  }
}
