// Stand-in for the host program's marker of a view that is a Swing component itself.
package com.ur.swing;

public interface ComponentView {
}
