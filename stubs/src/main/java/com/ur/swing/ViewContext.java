// Stand-in for the host program's view context: texts, fonts, forms and buttons for a screen.
package com.ur.swing;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JButton;

@Singleton
public class ViewContext {
  private final Injector injector;
  private final URFontFactory fontFactory = new URFontFactory();

  @Inject
  public ViewContext(Injector injector) {
    this.injector = injector;
  }

  /** The text resource bound for that type. */
  public <T> T getTextResource(Class<T> type) {
    return injector.getInstance(type);
  }

  public URFontFactory getFontFactory() {
    return fontFactory;
  }

  public FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  public WidgetFactory createWidgetFactory() {
    return new WidgetFactory();
  }

  public static class WidgetFactory {
    public JButton createButton(Action action) {
      return new JButton(action);
    }
  }
}
