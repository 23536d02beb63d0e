/*
 * Registers the initialization module's services with the injection binder. The generation is
 * chosen once from the system property polyscope.generation, which defaults to g3 and is compared
 * ignoring case. For g3, it binds the G3 dialog and panel delegate. Any other value binds the G5
 * delegate, a robot display footer, and InitializeRobotAction as both the service and a left-of
 * extension. SystemControl, TextResource and the dashboard robot-mode action are bound in either
 * case, and load adds nothing.
 */
package com.ur.polyscope.initializerobot.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.initializerobot.SystemControl;
import com.ur.polyscope.initializerobot.TextResource;
import com.ur.polyscope.initializerobot.impl.TextResourceImpl;
import com.ur.polyscope.initializerobot.internal.dashboardserver.RobotModeAction;
import com.ur.polyscope.initializerobot.internal.dialog.G3RobotInitializationDialog;
import com.ur.polyscope.initializerobot.internal.dialog.InitializeRobotAction;
import com.ur.polyscope.initializerobot.internal.robotview.RobotDisplayPanel;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.swing.extensible.ExtensionPointServiceBinder;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.extensible.LeftOfExtension;

public class ServicesBinderImpl implements ServicesBinder
{

  /**
   * Static, so the property is read once when the class loads, and later changes have no effect.
   */
  private static final boolean isG3 = System.getProperty("polyscope.generation", "g3").equalsIgnoreCase("g3");

  @Override public void bind( final Binder binder )
  {
    if (isG3) {
      binder.bindClass(RobotInitializationService.class, G3RobotInitializationDialog.class);
      binder.bindClass(RobotInitializationPanelDelegate.class, G3RobotInitializationPanelDelegate.class);
      ExtensionPointServiceBinder.registerExtensionPoints(binder, G3RobotInitializationPanelDelegate.class);
    } else {
      ExtensionPointServiceBinder.registerExtensionPoints( binder, G5RobotInitializationPanelDelegate.class );
      binder.bindToExtensionPoint( FooterExtension.class, RobotDisplayPanel.class );
      binder.bindClass( RobotInitializationPanelDelegate.class, G5RobotInitializationPanelDelegate.class );
      binder.bindClass( RobotInitializationService.class, InitializeRobotAction.class );
      binder.bindToExtensionPoint( LeftOfExtension.class, InitializeRobotAction.class );
    }

    // These bindings do not depend on the generation.
    binder.bindClass(SystemControl.class, SystemControlImpl.class);
    binder.bindClass(TextResource.class, TextResourceImpl.class);

    // dashboard server commands
    binder.bindToExtensionPoint(DashBoardAction.class, RobotModeAction.class);
  }

  @Override public void load( final Builder builder )
  {
  }
}
