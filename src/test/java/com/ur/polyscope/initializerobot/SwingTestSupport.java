package com.ur.polyscope.initializerobot;

import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.view.hmc.HMC;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Drives the screens as the host does: controller updates and clicks on the Swing event thread.
 */
public final class SwingTestSupport {

  private SwingTestSupport() {
  }

  public static void onEdt(Runnable task) throws Exception {
    SwingUtilities.invokeAndWait(task);
  }

  /** Waits until the event thread has run what was queued, and what that queued in turn. */
  public static void flush() throws Exception {
    for (int i = 0; i < 3; i++) {
      onEdt(new Runnable() {
        @Override
        public void run() {
        }
      });
    }
  }

  /** Lets the simulated controller publish that many updates, as its timer does. */
  public static void updates(int count) throws Exception {
    for (int i = 0; i < count; i++) {
      onEdt(new Runnable() {
        @Override
        public void run() {
          HMC.update();
        }
      });
    }
    flush();
  }

  public static <T extends Component> T find(Container root, String name, Class<T> type) {
    for (Component child : root.getComponents()) {
      if (name.equals(child.getName()) && type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, name, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The texts of the labels and buttons that are shown, top to bottom. */
  public static String visibleText(Container root) {
    StringBuilder text = new StringBuilder();
    for (Component child : root.getComponents()) {
      if (child.isVisible()) {
        if (child instanceof JLabel) {
          text.append(((JLabel) child).getText()).append('|');
        } else if (child instanceof AbstractButton) {
          text.append(((AbstractButton) child).getText()).append('|');
        }
        if (child instanceof Container) {
          text.append(visibleText((Container) child));
        }
      }
    }
    return text.toString();
  }

  /** Shows the card stacked over the current one, as the host's screen buttons do. */
  public static void show(final FlipManager flipManager, final Class<? extends CardPanel> card) throws Exception {
    onEdt(new Runnable() {
      @Override
      public void run() {
        flipManager.show(card, null, true);
      }
    });
    flush();
  }

  /** The card that the flip manager shows. */
  public static Component shownCard(FlipManager flipManager) {
    for (Component card : flipManager.getComponent().getComponents()) {
      if (card.isVisible()) {
        return card;
      }
    }
    return null;
  }

  /** The shown dialogs with that title. */
  public static int dialogs(String title) throws Exception {
    flush();
    int count = 0;
    for (Window window : Window.getWindows()) {
      if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle())) {
        count++;
      }
    }
    return count;
  }

  /** Clicks the button of that text in the shown dialog of that title. */
  public static void clickInDialog(final String title, final String button) throws Exception {
    flush();
    onEdt(new Runnable() {
      @Override
      public void run() {
        for (Window window : Window.getWindows()) {
          if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle())) {
            click(window, button);
            return;
          }
        }
        throw new AssertionError("No dialog " + title);
      }
    });
    flush();
  }

  /** Clicks the button on the event thread. */
  public static void press(final AbstractButton button) throws Exception {
    onEdt(new Runnable() {
      @Override
      public void run() {
        button.doClick();
      }
    });
    flush();
  }

  /** Clicks the first button of that text under root. */
  public static void press(final Container root, final String text) throws Exception {
    onEdt(new Runnable() {
      @Override
      public void run() {
        if (!click(root, text)) {
          throw new AssertionError("No button " + text);
        }
      }
    });
    flush();
  }

  private static boolean click(Container root, String text) {
    for (Component child : root.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        ((AbstractButton) child).doClick();
        return true;
      }
      if (child instanceof Container && click((Container) child, text)) {
        return true;
      }
    }
    return false;
  }
}
