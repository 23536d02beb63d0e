// Stand-in for the host program's dialogs: each is a non-modal option pane, shown on the event thread.
package gui.tools;

import com.ur.swing.dialog.InformationMessage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class URDialogCreator {
  private URDialogCreator() {
  }

  public static void informMessageDialog(InformationMessage message) {
    show(message.title, message.message, new String[]{message.action}, null);
  }

  /** Shows the dialog; choosing the first option runs onFirstOption, if any. */
  static void show(final String title, final String message, final String[] options, final Runnable onFirstOption) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            if (options[0].equals(evt.getNewValue()) && onFirstOption != null) {
              onFirstOption.run();
            }
          }
        });
        JDialog dialog = pane.createDialog(title);
        dialog.setModal(false);
        dialog.setVisible(true);
      }
    });
  }
}
