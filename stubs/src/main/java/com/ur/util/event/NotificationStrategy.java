// Stand-in for the host program's way of calling one listener with an event.
package com.ur.util.event;

public interface NotificationStrategy<T> {
  void notify(T listener);
}
