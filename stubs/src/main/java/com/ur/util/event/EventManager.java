// Stand-in for the host program's event manager: listeners by type, one manager for the program.
package com.ur.util.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManager {
  public static final EventManager INSTANCE = new EventManager();

  private final List<Entry> entries = new CopyOnWriteArrayList<Entry>();

  private EventManager() {
  }

  /** The listener is held until the subscription is disposed. */
  public <T> Subscription addStrongListener(Class<T> type, T listener) {
    final Entry entry = new Entry(type, listener);
    entries.add(entry);
    return new Subscription() {
      @Override
      public void dispose() {
        entries.remove(entry);
      }
    };
  }

  /**
   * The listener is held weakly: it hears events for as long as its owner keeps it reachable.
   */
  public <T> void addWeakListener(Object owner, Class<T> type, T listener) {
    entries.add(new Entry(type, new WeakReference<Object>(listener)));
  }

  <T> List<T> getListeners(Class<T> type) {
    List<T> result = new ArrayList<T>();
    for (Entry entry : entries) {
      Object listener = entry.listener instanceof WeakReference ? ((WeakReference<?>) entry.listener).get() : entry.listener;
      if (listener == null) {
        entries.remove(entry);
      } else if (entry.type == type) {
        result.add(type.cast(listener));
      }
    }
    return result;
  }

  private static final class Entry {
    private final Class<?> type;
    private final Object listener;

    private Entry(Class<?> type, Object listener) {
      this.type = type;
      this.listener = listener;
    }
  }
}
