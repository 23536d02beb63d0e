// Stand-in for the host program's safety mode change events.
package gui.controllerinterface;

import com.ur.view.constants.dev.SafetyMode;

public interface SafetyModeChangeService {
  interface SafetyModeListener {
    void modeChanged(SafetyMode oldMode, SafetyMode newMode);
  }
}
