/*
 * Shows the robot initialization screen and turns user clicks into presenter actions. The injected
 * main presenter and the extra presenters are combined into one SetOfPresenters; the main
 * presenter gets this panel as its view and pushes PresentationState objects into updateState,
 * which rewrites the state panel, the on/off buttons and the message label. A click on either
 * button goes back through presenters.doAction. Calls to enter and exit raise and cancel a veto on
 * robot-mode change messages and are forwarded to the main presenter and to any footer
 * contributions that take part in enter/exit.
 */
package com.ur.polyscope.initializerobot.internal;

import com.ur.polyscope.initializerobot.internal.dialog.InitializeRobotAction;
import com.ur.polyscope.initializerobot.TextResource;
import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction;
import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationState;
import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationStateMessage;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener.VetoType;
import com.ur.polyscope.viewfacade.swing.EnterExitContribution;
import com.ur.resources.ButtonImageResource;
import com.ur.resources.ImageResource;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.CardPanel;
import com.ur.swing.ComponentView;
import com.ur.swing.FlipManager;
import com.ur.swing.FormBuilder;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.InformationMessage;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.g5.DialogBorder;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.help.HelpLoader;

import gui.tools.URDialogCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@ExtensionPoint("InitializeRobot")
@Singleton
class G5RobotInitializationPanelDelegate extends CardPanel implements RobotInitializationPanelDelegate, ComponentView {

  /**
   * Keeps the joint-verification dialog to once per power cycle: it is cleared after the dialog is
   * shown and set again only when the robot reports POWER_OFF.
   */
  private boolean jointsIdVerificationDialogShow = true;

  /**
   * Static but filled in the constructor, so each construction overwrites the entries with its own
   * text resource; actions with no entry, such as NO_ACTION, look up as null.
   */
  private static final Map<UserAction, String> ACTION_STRINGS = new EnumMap<UserAction, String>(UserAction.class);

  private static final Icon WARNING_LABEL_ICON = ImageResource.formWarning();
  private static final Icon ERROR_LABEL_ICON = ImageResource.formError();

  @SuppressWarnings("unused")
  private static final Icon OK_ICON = ButtonImageResource.greenLed();

  /**
   * Sizes are applied as minimum, maximum and preferred size together, so the layout cannot
   * stretch or shrink these widgets.
   */
  private static final Dimension ROBOT_STATE_LABEL_SIZE = new Dimension(400, 24);
  private static final Dimension ON_BUTTON_SIZE = new Dimension(450, 40);
  private static final Dimension OFF_BUTTON_SIZE = new Dimension(210, 40);
  private static final Dimension OK_OR_EXIT_BUTTON_SIZE = new Dimension(230, 40);
  private static final int DEFAULT_ICON_TEXT_GAP = 17;

  private final ViewContext context;
  private final SetOfPresenters presenters;
  private final TextResource textResource;
  /**
   * Both fonts are bold and very large; they are instance fields because they come from the
   * injected context's font factory.
   */
  private final Font VALUE_LABEL_FONT;
  private final Font LARGE_BUTTON_FONT;

  /**
   * Holds the action the on button now stands for, because its label and meaning change with each
   * state; the click listener reads it at click time.
   */
  private UserAction currentOnButtonAction = UserAction.NO_ACTION;
  /**
   * Ordered list: the main presenter comes first, then any footer contributions in the order
   * setFooter received them.
   */
  private ArrayList<EnterExitContribution> enterExitContributions = new ArrayList<EnterExitContribution>();

  // Widgets
  private VisualInitializationPanel statePanel;
  /**
   * The widget fields are filled lazily by the getters below; updateState and initHelpIds use some
   * fields directly, so they depend on initGUI having run first.
   */
  private JLabel robotStateLabel;
  private JButton onButton;
  private JButton offButton;
  private JButton okOrExitButton;
  private JPanel footer;
  private JPanel initializePanel;
  private JLabel messageDisplay;

  @Inject
  G5RobotInitializationPanelDelegate(RobotInitializationPresenter presenter, Set<InitializeRobotPresenter> presenters, ViewContext context) {
    // Flip-manager changes and user actions are both routed through this combined set rather than
    // to a single presenter.
    this.presenters = new SetOfPresenters(presenter, presenters);
    this.context = context;
    this.textResource = context.getTextResource(TextResource.class);

    enterExitContributions.add(presenter);

    // Filled before initGUI because getOnButton reads ACTION_STRINGS for its first label.
    ACTION_STRINGS.put(UserAction.ACTION_START_CONTROLLER, textResource.startController());
    ACTION_STRINGS.put(UserAction.ACTION_RESTART_CONTROLLER, textResource.restartController());
    ACTION_STRINGS.put(UserAction.ACTION_POWER_ON, textResource.ON());
    ACTION_STRINGS.put(UserAction.ACTION_POWER_OFF, textResource.OFF());
    ACTION_STRINGS.put(UserAction.ACTION_START, textResource.START());
    ACTION_STRINGS.put(UserAction.ACTION_UNLOCK_PROTECTIVE_STOP, textResource.unlockProtectiveStop());
    ACTION_STRINGS.put(UserAction.ACTION_JUMP_TO_RECOVERY_TAB, textResource.goToRecoveryMode());
    ACTION_STRINGS.put(UserAction.ACTION_JUMP_TO_VALIDATE_JOINTS_TAB, textResource.TestJoints());

    presenter.setView(this);

    // The fonts must exist before initGUI, since the lazy getters apply them when the buttons are
    // first built.
    URFontFactory fontFactory = context.getFontFactory();
    VALUE_LABEL_FONT = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE);
    LARGE_BUTTON_FONT = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE);

    initGUI();
    // Runs after initGUI because it reads the onButton and offButton fields directly, which would
    // still be null before.
    initHelpIds();
  }

  @Override
  public void setFlipManager(FlipManager flipManager) {
    super.setFlipManager(flipManager);
    // Forwarded so every presenter can flip cards with the same manager as this panel.
    presenters.setFlipManager(flipManager);
  }

  @Override
  public void enter(final Object arg) {
    super.enter(arg);
    // While this panel is shown, listeners are asked to hold back robot-mode change messages on
    // its behalf; exit cancels the same veto type.
    EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
      @Override
      public void notify(VetoListener listener) {
        listener.veto(G5RobotInitializationPanelDelegate.class, VetoType.ROBOTMODE_CHANGE_MESSAGES);
      }
    });
    statePanel.enter();
    // Contributions are entered last, after the state panel, in list order.
    for (EnterExitContribution each : enterExitContributions) {
      each.enter();
    }
  }

  @Override
  public Object exit() {
    // Contributions leave first, before the card and state panel, so they are done before the veto
    // is lifted at the end.
    for (EnterExitContribution each : enterExitContributions) {
      each.exit();
    }

    super.exit();
    statePanel.exit();

    EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
      @Override
      public void notify(VetoListener listener) {
        listener.cancelVeto(G5RobotInitializationPanelDelegate.class, VetoType.ROBOTMODE_CHANGE_MESSAGES);
      }
    });

    return null;
  }

  @Override
  public void updateState(final PresentationState state) {
    // The state is captured as final and applied in a Runnable handed to SwingUtil.invokeLater, so
    // widget changes are queued rather than made in the caller's own call.
    SwingUtil.invokeLater(new Runnable() {
      @Override
      public void run() {
        getStatePanel().update(state);
        getRobotStateLabel().setText(state.getRobotStateString());
        getOnButton().setText(ACTION_STRINGS.get(state.getOnAction()));
        getOnButton().setEnabled(state.isEnabled(state.getOnAction()));
        // Saved so the next click on the on button dispatches the action that goes with the label
        // just shown.
        currentOnButtonAction = state.getOnAction();
        getOffButton().setEnabled(state.isEnabled(UserAction.ACTION_POWER_OFF));
        // Messages take priority in this order: mounting error, brake-release warning, the
        // install/payload hint when power-on is allowed, else blank; for example, a
        // RELEASE_BRAKES_WARNING state with power-on enabled still shows the warning.
        if (state.getMessage() == PresentationStateMessage.MOUNTING_ERROR) {
          messageDisplay.setText(textResource.errorMountingDoesNotMatchAccelerometerData());
          messageDisplay.setIcon(ERROR_LABEL_ICON);
          messageDisplay.setName("");
        } else if (state.getMessage() == PresentationStateMessage.RELEASE_BRAKES_WARNING) {
          messageDisplay.setText(textResource.warningStayClearOfRobotWhenStarting());
          messageDisplay.setIcon(WARNING_LABEL_ICON);
          messageDisplay.setName("");
        } else if (state.isEnabled(UserAction.ACTION_POWER_ON)) {
          messageDisplay.setText(textResource.verifyInstallationAndPayload());
          messageDisplay.setIcon(null);
          messageDisplay.setName("");
        } else {
          messageDisplay.setText("");
          messageDisplay.setIcon(null);
          messageDisplay.setName("");
        }
        initializePanel.repaint();
      }
    });
  }

  @Override
  public void modifyForJointsVerification(RobotMode robotMode, SafetyMode safetyMode) {
    // Example: RUNNING with VALIDATE_JOINT_ID shows the dialog and clears the flag, a repeat call
    // shows nothing, POWER_OFF sets the flag again and the next validation shows it again; any
    // other mode leaves the flag unchanged.
    if (robotMode == RobotMode.RUNNING && safetyMode == SafetyMode.VALIDATE_JOINT_ID) {
      if (jointsIdVerificationDialogShow) {
        URDialogCreator.informMessageDialog(new InformationMessage(textResource.jointsVerification(), textResource.jointsVerificationMessage(), textResource
            .jointsVerificationAction()));
        jointsIdVerificationDialogShow = false;
      }
    } else if (robotMode == RobotMode.POWER_OFF) {
      jointsIdVerificationDialogShow = true;
    }
  }

  public void setHeader(JComponent headerContribution) {
    // Header contributions are ignored
  }

  public void setFooter(JComponent footContribution) {
    // add any enter/exit contributions to the list
    if (footContribution instanceof EnterExitContribution) {
      enterExitContributions.add((EnterExitContribution) footContribution);
    }

    // The footer uses a one-row GridLayout, so each added contribution gets an equal-width cell.
    footer.add(footContribution);
  }

  protected void initGUI() {
    setName("RobotInitializationPanel");
    setLayout(new BorderLayout(5, 5));
    setBorder(new DialogBorder(textResource.initializationTitle(), G5LookAndFeel.SELECTED_HEADER_BACKGROUND));
    setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

    // The form holds the state panel across three rows and columns, the on button over two columns
    // with the off button indented beside it, and the message label across five columns and two
    // rows, wrapped in a card titled robot status.
    initializePanel = context.createFormBuilder()
        .spacer()
          .component(getStatePanel(), FormBuilder.PanelConstraints.SPAN_3_ROWS, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
          .spacer()
          .end(3)
        .end()
        .spacer()
          .component(getOnButton(), FormBuilder.PanelConstraints.SPAN_2_COLUMNS, FormBuilder.PanelConstraints.BUTTON_ROW)
          .component(getOffButton(), FormBuilder.PanelConstraints.INDENT)
        .end()
          .component(getMessageDisplay(context.getFontFactory()), FormBuilder.PanelConstraints.SPAN_5_COLUMNS, FormBuilder.PanelConstraints.SPAN_2_ROWS)
        .end(2)
        .getCardPanel(textResource.robotStatus());

    // An anonymous GridLayout subclass whose initializer sets a 5-pixel horizontal gap between
    // footer cells.
    footer = new JPanel(new GridLayout() {
      {
        setHgap(5);
      }
    });
    footer.setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);

    JPanel panel = new JPanel(new BorderLayout(5, 5));
    // The matte border pads top, left and bottom by 5 pixels in the background colour and leaves
    // the right edge at 0.
    panel.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 0, G5LookAndFeel.BETWEEN_CARD_COLOR));
    panel.setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);
    add(panel, BorderLayout.CENTER);
    panel.add(initializePanel, BorderLayout.NORTH);
    panel.add(footer, BorderLayout.CENTER);

    // The exit button sits on the left of the bottom row in a FlowLayout panel, under the form and
    // the footer.
    panel.add(new JPanel(new FlowLayout(FlowLayout.LEFT)) {
      {
        add(getOkOrExitButton());
      }
    }, BorderLayout.SOUTH);

  }
  
  protected void initHelpIds() {
    // Both buttons point to the same help entry.
    HelpLoader.assignHelpId(onButton, "gui:initialization_screen_init_button");
    HelpLoader.assignHelpId(offButton, "gui:initialization_screen_init_button");
  }

  /**
   * Each lazy getter builds its widget on the first call and returns that same instance on every
   * later call.
   */
  private VisualInitializationPanel getStatePanel() {
    if (statePanel == null) {
      statePanel = new VisualInitializationPanel(textResource, context.getFontFactory());
    }
    return statePanel;
  }

  private JLabel getRobotStateLabel() {
    if (robotStateLabel == null) {
      robotStateLabel = new JLabel("");
      robotStateLabel.setMinimumSize(ROBOT_STATE_LABEL_SIZE);
      robotStateLabel.setMaximumSize(ROBOT_STATE_LABEL_SIZE);
      robotStateLabel.setPreferredSize(ROBOT_STATE_LABEL_SIZE);
      robotStateLabel.setFont(VALUE_LABEL_FONT);
      robotStateLabel.setName("status.RobotInitializationPanel");
    }
    return robotStateLabel;
  }

  private JButton getOnButton() {
    if (onButton == null) {
      // The power-on label is only the starting text; updateState replaces it with the label for
      // the current action.
      onButton = new JButton(ACTION_STRINGS.get(UserAction.ACTION_POWER_ON));
      onButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Reads the field at click time, so the action follows the latest state; before the
          // first update it is NO_ACTION.
          presenters.doAction(currentOnButtonAction);
        }
      });

      onButton.setFont(LARGE_BUTTON_FONT);
      onButton.setIconTextGap(DEFAULT_ICON_TEXT_GAP);
      onButton.setIcon(InitializeRobotAction.getRobotModeIcon(RobotMode.RUNNING));
      onButton.setMinimumSize(ON_BUTTON_SIZE);
      onButton.setMaximumSize(ON_BUTTON_SIZE);
      onButton.setPreferredSize(ON_BUTTON_SIZE);

      onButton.setName("onButton.RobotInitializationPanel");
    }
    return onButton;
  }

  private JButton getOffButton() {
    if (offButton == null) {
      offButton = new JButton(ACTION_STRINGS.get(UserAction.ACTION_POWER_OFF));
      offButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Unlike the on button, this button always sends ACTION_POWER_OFF; updateState only
          // changes whether it is enabled.
          presenters.doAction(UserAction.ACTION_POWER_OFF);
        }
      });

      offButton.setIconTextGap(DEFAULT_ICON_TEXT_GAP);
      offButton.setFont(LARGE_BUTTON_FONT);
      offButton.setIcon(InitializeRobotAction.getRobotModeIcon(RobotMode.POWER_OFF));
      offButton.setMinimumSize(OFF_BUTTON_SIZE);
      offButton.setMaximumSize(OFF_BUTTON_SIZE);
      offButton.setPreferredSize(OFF_BUTTON_SIZE);
      
      offButton.setName("offButton.RobotInitializationPanel");
    }
    return offButton;
  }

  private JLabel getMessageDisplay(URFontFactory fontFactory) {
    if (messageDisplay == null) {
      messageDisplay = new JLabel();
      // Uses the factory passed in rather than a stored field, with a small relative size, and
      // centres the text both ways.
      messageDisplay.setFont(fontFactory.getRelativeFont(URFontFactory.Size.SMALL));
      messageDisplay.setHorizontalAlignment(SwingConstants.CENTER);
      messageDisplay.setVerticalAlignment(SwingConstants.CENTER);
    }
    return messageDisplay;
  }

  private JButton getOkOrExitButton() {
    if (okOrExitButton == null) {
      ExitAction exitAction = new ExitAction(textResource);
      // The button is built by the context's widget factory from ExitAction, which supplies its
      // label and click behaviour.
      okOrExitButton = context.createWidgetFactory().createButton(exitAction);
      okOrExitButton.setMinimumSize(OK_OR_EXIT_BUTTON_SIZE);
      okOrExitButton.setMaximumSize(OK_OR_EXIT_BUTTON_SIZE);
      okOrExitButton.setPreferredSize(OK_OR_EXIT_BUTTON_SIZE);
    }
    return okOrExitButton;
  }

  @Override
  public String toString() {
    // Every instance reports the same fully qualified class name.
    return G5RobotInitializationPanelDelegate.class.getName();
  }

  /** Returns to the previous card. */
  private class ExitAction extends AbstractActionDefinition {

    /**
     * Sets the Exit label, marks the action as PRIMARY and gives it an internal name following the
     * same ".RobotInitializationPanel" pattern as the other widget names.
     */
    ExitAction(TextResource textResource) {
      putValue(Action.NAME, textResource.Exit());
      putValue("Function", ActionDefinition.Function.PRIMARY);
      putValue("InternalName", "okOrExitButton.RobotInitializationPanel");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Every press calls navigateBack, with no check on the robot state first.
      navigateBack();
    }
  }
}
