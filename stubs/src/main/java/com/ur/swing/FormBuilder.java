// Stand-in for the host program's form builder: plain rows, one below the other; the constraints
// and row counts that the real builder lays out by are taken and not used.
package com.ur.swing;

import com.ur.swing.g5.CardBorder;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormBuilder {
  public enum PanelConstraints {
    SPAN_2_ROWS,
    SPAN_3_ROWS,
    SPAN_2_COLUMNS,
    SPAN_3_COLUMNS,
    SPAN_5_COLUMNS,
    BUTTON_ROW,
    INDENT
  }

  private final JPanel form = new JPanel();
  private JPanel row = new JPanel(new FlowLayout());

  FormBuilder() {
    form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
  }

  public FormBuilder spacer() {
    row.add(Box.createHorizontalStrut(10));
    return this;
  }

  public FormBuilder component(JComponent component, PanelConstraints... constraints) {
    row.add(component);
    return this;
  }

  /** Ends the current row; the next component starts a new one. */
  public FormBuilder end() {
    if (row.getComponentCount() > 0) {
      form.add(row);
      row = new JPanel(new FlowLayout());
    }
    return this;
  }

  public FormBuilder end(int rows) {
    return end();
  }

  public JPanel getCardPanel(String title) {
    end();
    form.setBorder(new CardBorder(title));
    return form;
  }
}
