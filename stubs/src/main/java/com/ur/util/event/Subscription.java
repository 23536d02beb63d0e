// Stand-in for the host program's event subscription.
package com.ur.util.event;

public interface Subscription {
  /** A subscription to nothing. */
  Subscription NULL = new Subscription() {
    @Override
    public void dispose() {
    }
  };

  /** Removes the listener. */
  void dispose();
}
