// Stand-in for the host program's event delivery over the one EventManager.
package com.ur.util.event;

public final class EventNotificationService {
  private EventNotificationService() {
  }

  /** Hands each listener of that type on the event manager to the strategy. */
  public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
    for (T listener : EventManager.INSTANCE.getListeners(type)) {
      strategy.notify(listener);
    }
  }
}
