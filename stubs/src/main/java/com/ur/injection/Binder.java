// Stand-in for the host program's binder: hands each binding on to a Guice binder.
package com.ur.injection;

import com.google.inject.multibindings.Multibinder;

public class Binder {
  private final com.google.inject.Binder guice;

  public Binder(com.google.inject.Binder guice) {
    this.guice = guice;
  }

  public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
    guice.bind(type).to(implementation);
  }

  /** Adds the implementation to the set of contributions of that type. */
  public <T> void bindToExtensionPoint(Class<T> type, Class<? extends T> implementation) {
    Multibinder.newSetBinder(guice, type).addBinding().to(implementation);
  }

  public com.google.inject.Binder getGuiceBinder() {
    return guice;
  }
}
