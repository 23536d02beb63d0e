// Stand-in for the host program's contribution to its window footer ("Footer").
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface LeftOfExtension {
  JComponent create();
}
