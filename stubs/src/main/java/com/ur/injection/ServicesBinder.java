// Stand-in for the host program's plug-in entry point: the type the host loads from a plug-in.
package com.ur.injection;

public interface ServicesBinder {

  /** Adds the plug-in's bindings to the host's injector. */
  void bind(Binder binder);

  /** Called once the injector is built. */
  void load(Builder builder);
}
