// Stand-in for the host program: builds the injector from the plug-in's ServicesBinder, opens a
// window with the screens' card area and the footer, starts the simulated controller and the
// dashboard server, and asks for robot initialization once.
package host;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.matcher.AbstractMatcher;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.spi.InjectionListener;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.DashBoardServer;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.initializerobot.internal.ServicesBinderImpl;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.viewfacade.swing.SetFlipManager;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.extensible.LeftOfExtension;
import com.ur.util.event.EventManager;
import com.ur.view.hmc.HMC;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class Main {
  private Main() {
  }

  /** The home screen: empty. */
  public static class Home extends CardPanel {
  }

  /**
   * The host's injector: its own bindings, then each plug-in's. The host hands its FlipManager to
   * each SetFlipManager it builds.
   */
  public static Injector createInjector(final ServicesBinder... plugins) {
    Injector injector = Guice.createInjector(new AbstractModule() {
      @Override
      protected void configure() {
        bind(EventManager.class).toInstance(EventManager.INSTANCE);
        Multibinder.newSetBinder(binder(), LeftOfExtension.class);
        Multibinder.newSetBinder(binder(), DashBoardAction.class);
        bindListener(new AbstractMatcher<TypeLiteral<?>>() {
          @Override
          public boolean matches(TypeLiteral<?> type) {
            return SetFlipManager.class.isAssignableFrom(type.getRawType());
          }
        }, new TypeListener() {
          @Override
          public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
            final Provider<FlipManager> flipManager = encounter.getProvider(FlipManager.class);
            encounter.register(new InjectionListener<I>() {
              @Override
              public void afterInjection(I injectee) {
                ((SetFlipManager) injectee).setFlipManager(flipManager.get());
              }
            });
          }
        });
        for (ServicesBinder plugin : plugins) {
          plugin.bind(new Binder(binder()));
        }
      }
    });
    for (ServicesBinder plugin : plugins) {
      plugin.load(new Builder());
    }
    return injector;
  }

  public static void main(String[] args) throws IOException {
    final Injector injector = createInjector(new ServicesBinderImpl());
    HMC.start();
    int port = injector.getInstance(DashBoardServer.class).start();
    System.out.println("Dashboard server on 127.0.0.1:" + port);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        FlipManager flipManager = injector.getInstance(FlipManager.class);
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (LeftOfExtension extension : injector.getInstance(Key.get(new TypeLiteral<Set<LeftOfExtension>>() {}))) {
          footer.add(extension.create());
        }
        JFrame frame = new JFrame("Robot initialization");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(flipManager.getComponent(), BorderLayout.CENTER);
        frame.add(footer, BorderLayout.SOUTH);
        flipManager.show(Home.class, null, false);
        frame.setSize(1024, 768);
        frame.setVisible(true);
        injector.getInstance(RobotInitializationService.class).initializeRobot();
      }
    });
  }
}
