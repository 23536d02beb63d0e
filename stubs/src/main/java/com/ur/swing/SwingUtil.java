// Stand-in for the host program's Swing helpers.
package com.ur.swing;

import javax.swing.SwingUtilities;

public final class SwingUtil {
  private SwingUtil() {
  }

  /** Runs the task on the Swing event thread, after the events already queued. */
  public static void invokeLater(Runnable task) {
    SwingUtilities.invokeLater(task);
  }
}
