// Stand-in for the host program's log, over java.util.logging.
package com.ur.util.logging;

import java.util.logging.Logger;

public final class Log {
  private static final Logger LOGGER = Logger.getLogger("host");

  private Log() {
  }

  public static void debug(String message) {
    LOGGER.fine(message);
  }

  public static void warning(String message) {
    LOGGER.warning(message);
  }
}
