// Stand-in for the host program's listener that holds back messages while a screen vetoes them.
package com.ur.polyscope.viewfacade.monitor.veto;

public interface VetoListener {
  enum VetoType {
    ROBOTMODE_CHANGE_MESSAGES
  }

  void veto(Class<?> owner, VetoType type);

  void cancelVeto(Class<?> owner, VetoType type);
}
