// Stand-in for the host program's screen switcher: shows one card at a time in its card area.
package com.ur.swing;

import com.google.inject.Injector;

import java.awt.CardLayout;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JComponent;
import javax.swing.JPanel;

@Singleton
public class FlipManager {
  private final Injector injector;
  private final JPanel cardArea = new JPanel(new CardLayout());
  private final Map<Class<? extends CardPanel>, CardPanel> cards = new HashMap<Class<? extends CardPanel>, CardPanel>();
  private final Deque<Class<? extends CardPanel>> stack = new ArrayDeque<Class<? extends CardPanel>>();
  private final List<CardChangedListener> listeners = new ArrayList<CardChangedListener>();
  private Class<? extends CardPanel> current;

  @Inject
  public FlipManager(Injector injector) {
    this.injector = injector;
  }

  public JComponent getComponent() {
    return cardArea;
  }

  public void addCardChangedListener(CardChangedListener listener) {
    listeners.add(listener);
  }

  public SwitchSupport getSwitchSupport() {
    return new SwitchSupport();
  }

  /**
   * Leaves the current card and shows the card of that class, built by the injector the first
   * time. A stacked card goes over the current one, which navigateBack returns to.
   */
  public void show(Class<? extends CardPanel> card, Object arg, boolean stacked) {
    if (card.equals(current)) {
      return;
    }
    if (current != null) {
      cards.get(current).exit();
      if (stacked) {
        stack.push(current);
      } else {
        stack.clear();
      }
    }
    select(card, arg);
  }

  public void navigateBack() {
    if (!stack.isEmpty()) {
      cards.get(current).exit();
      select(stack.pop(), null);
    }
  }

  private void select(Class<? extends CardPanel> card, Object arg) {
    if (!cards.containsKey(card)) {
      CardPanel panel = injector.getInstance(card);
      panel.setFlipManager(this);
      cards.put(card, panel);
      cardArea.add(panel, card.getName());
    }
    current = card;
    ((CardLayout) cardArea.getLayout()).show(cardArea, card.getName());
    cards.get(card).enter(arg);
    for (CardChangedListener listener : listeners) {
      listener.cardSelected(card);
    }
  }

  public class SwitchSupport {
    public boolean isCardStackEmpty() {
      return stack.isEmpty();
    }
  }
}
