// Stand-in for the host program's footer contribution to an extension point.
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface FooterExtension {
  JComponent createFooter();
}
