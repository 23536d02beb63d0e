// Stand-in for the host program's action type, with the roles an action's button can have.
package com.ur.swing;

import javax.swing.Action;

public interface ActionDefinition extends Action {
  enum Function {
    PRIMARY,
    APPLICATION_FOOTER
  }
}
