/*
 * Shows robot start-up as one of three cards: a five-step progress flow, an error-bordered banner,
 * or a status banner with its own background and border. update picks the card from the state's
 * initialization mode. For mode NONE it passes the state to InitializeFlow, which matches it
 * against fixed reference states to set each step's icon and caption. Each step is a StateLabel
 * whose icon is itself a card layout of pending, off, idle, ok and spinner views. enter and exit
 * start and stop the spinner animations of the booting and brake-release steps.
 */
package com.ur.polyscope.initializerobot.internal;

import static com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction.ACTION_JUMP_TO_RECOVERY_TAB;
import static com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction.ACTION_POWER_ON;
import static com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction.ACTION_START;

import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.polyscope.initializerobot.TextResource;
import com.ur.swing.ImageIconWrapper;
import com.ur.swing.URFontFactory;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.help.HelpLoader;

import gui.tools.dialogs.CardLayoutUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class VisualInitializationPanel extends JPanel {
	/**
	 * Card names used both when adding the three cards and when flipping to them in update, so
	 * each pair must match exactly.
	 */
	private static final String INITIALIZE_STATE = "initialize state";
	private static final String BAD_STATE = "bad state";
	private static final String GOOD_STATE = "good state";

	private final RedLabel badLabel;
	private final GreenLabel goodLabel;
	private final InitializeFlow initializeFlow;

	/**
	 * Holds the last state seen by update so that a state is logged once when it changes, not on
	 * every call.
	 */
	private RobotInitializationPresenter.PresentationState oldState;

	@SuppressWarnings("serial")
	VisualInitializationPanel(TextResource theText, URFontFactory theFontFactory) {
		setLayout(new CardLayout());
		badLabel = new RedLabel(theText.jointsVerification(), theFontFactory);
		// Starts with the backdrive mode text, but update replaces it with the state's own robot
		// string before this card is shown.
		goodLabel = new GreenLabel(RobotModes.getString(RobotMode.BACKDRIVE), theFontFactory);
		add(initializeFlow = new InitializeFlow(theFontFactory, theText), INITIALIZE_STATE);
		add(new JPanel(new BorderLayout()) {
			{
				add(badLabel, BorderLayout.CENTER);
				setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 5));
			}
		}, BAD_STATE);
		add(new JPanel(new BorderLayout()) {
			{
				add(goodLabel, BorderLayout.CENTER);
				setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 5));
			}
		}, GOOD_STATE);

		HelpLoader.assignHelpId(this, "gui:initialization_screen_led");
	}

	/**
	 * Starts the spinners in the booting and brake-release steps; exit stops them, so the two
	 * calls are meant to pair.
	 */
	public void enter() {
		initializeFlow.start();
	}

	public void exit() {
		initializeFlow.stop();
	}

	public void update(RobotInitializationPresenter.PresentationState state) {
		// On the first call oldState is null and equals returns false, so the first state is
		// always logged; a null state would throw here.
		if (!state.equals(oldState)) {
			Log.debug(" " + state);
			oldState = state;
		}

		// Both banner groups show the robot state string in upper case. Any mode not listed
		// reaches default and throws, so a new mode needs its own case here.
		switch (state.getInitializationMode()) {
		case BACKDRIVE:
		case RECOVERY:
		case SAFE_GUARD_STOP:
		case CONFIRM_SAFETY:
			goodLabel.setText(state.getRobotStateString().toUpperCase());
			CardLayoutUtil.flipToCard(this, GOOD_STATE);
			break;

		case SAFETY_VIOLATION:
		case NO_CONTROLLER:
		case DISCONNECTED:
		case UPDATING:
		case JOINT_VERIFICATION:
			badLabel.setText(state.getRobotStateString().toUpperCase());
			CardLayoutUtil.flipToCard(this, BAD_STATE);
			break;

		// Only NONE shows the progress flow, and the flow is refreshed only while that card is
		// showing.
		case NONE:
			CardLayoutUtil.flipToCard(this, INITIALIZE_STATE);
			initializeFlow.update(state);
			break;

		default:
			throw new RuntimeException("Unknown state: " + state.getInitializationMode());
		}
	}

	/**
	 * Replaces the space nearest the middle with <br/>, walking outward and checking the left
	 * candidate first, so ties go left. Example: "Brakes released" (length 15) starts at 7 and 7,
	 * both 'r'; the next step checks 6, a space, giving "Brakes<br/>released". Index 0 is never
	 * checked, and a string with no other space, or an empty one, is returned unchanged.
	 */
	protected static String evenlySplitInto2Rows(String s) {
		int smallerIndex = s.length() / 2;
		int largerIndex = s.length() / 2;

		while (smallerIndex > 0 && largerIndex < s.length()) {
			if (s.charAt(smallerIndex) == ' ')
				return s.substring(0, smallerIndex) + "<br/>" + s.substring(smallerIndex + 1);
			if (s.charAt(largerIndex) == ' ')
				return s.substring(0, largerIndex) + "<br/>" + s.substring(largerIndex + 1);
			--smallerIndex;
			++largerIndex;
		}
		return s;
	}

	@SuppressWarnings("serial")
	private static class InitializeFlow extends JPanel {

		/**
		 * Reference states that isState compares by message, offered action, whether that action
		 * is enabled, and the initialized flag. POWERED_OFF and BOOTING differ only in the third
		 * constructor argument, so the flags alone separate them.
		 */
		static final RobotInitializationPresenter.PresentationState POWERED_OFF =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.NONE, ACTION_POWER_ON, true, false);

		static final RobotInitializationPresenter.PresentationState MOUNTING_ERROR =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.MOUNTING_ERROR, ACTION_START, false,
						false);

		static final RobotInitializationPresenter.PresentationState POWER_ON =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.NONE, ACTION_START, false, false);

		static final RobotInitializationPresenter.PresentationState BOOTING =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.NONE, ACTION_POWER_ON, false, false);

		static final RobotInitializationPresenter.PresentationState IDLE =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.RELEASE_BRAKES_WARNING, ACTION_START, true,
						false);
		static final RobotInitializationPresenter.PresentationState BRAKE_RELEASING =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.RELEASE_BRAKES_WARNING, ACTION_START,
						false, false);

		static final RobotInitializationPresenter.PresentationState RECOVERY =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.NONE, ACTION_JUMP_TO_RECOVERY_TAB, true,
						false);

		static final RobotInitializationPresenter.PresentationState NORMAL =
				new RobotInitializationPresenter.PresentationState(
						RobotInitializationPresenter.PresentationStateMessage.NONE, ACTION_START, false, true);

		/**
		 * Kept so update can build the operational caption from the live robot state string.
		 */
		private TextResource text;

		private final StateLabel power;
		private final StateLabel booting;
		private final StateLabel idle;
		private final StateLabel brakeRelease;
		private final StateLabel operational;

		InitializeFlow(URFontFactory theFontFactory, TextResource theText) {
			text = theText;
			setLayout(new GridBagLayout());
			setOpaque(false);

			// The first argument is the grid column, which fixes the left-to-right order of the
			// steps. The power step never spins, so its in-progress text is empty.
			addState(0, power =
					createLabel(theFontFactory, theText.powerOff(), "", theText.powerOn()));
			addState(1, booting =
					createLabel(theFontFactory, theText.booting(), theText.bootingUp(),
							theText.bootingComplete()));
			addState(2, idle =
					createLabel(theFontFactory, theText.robotIdle(), theText.robotActive(),
							theText.robotActive()));
			addState(3, brakeRelease =
					createLabel(theFontFactory, theText.brakeRelease(),
							theText.releasingBrakes(), theText.brakesReleased()));
			addState(4, operational =
					createLabel(theFontFactory, theText.robotOperational(),
							theText.robotOperational(), theText.robotOperational()));
			// StateLabel.setName names the operational step's ok-icon label, not the step as a
			// whole.
			operational.setName("RobotStateIndicatorMenuContribution.OK");
		}

		/**
		 * Each step fills one column, with the icon in row 0 and the caption in row 1; equal
		 * weightx spreads the five columns evenly.
		 */
		private void addState(int position, final StateLabel state) {
			add(state.visualState, new GridBagConstraints() {
				{
					weightx = 1;
					gridx = position;
					gridy = 0;
					anchor = NORTH;
				}
			});
			add(state.textLabel, new GridBagConstraints() {
				{
					weightx = 1;
					fill = HORIZONTAL;
					gridx = position;
					gridy = 1;
					anchor = NORTH;
				}
			});
		}

		private StateLabel createLabel(URFontFactory theFontFactory, String offText,
				String idleText, String onText) {
			return new StateLabel(theFontFactory, html(offText), html(idleText), html(onText));
		}

		/**
		 * Passes null through unchanged. Otherwise it splits the text near the middle and wraps it
		 * as centered HTML, so the JLabel renders the <br/> as a line break.
		 */
		private String html(String s) {
			if (s == null)
				return s;
			s = evenlySplitInto2Rows(s);
			return HTML.html(HTML.center(s));
		}

		/**
		 * The branches are tried in order and the first matching reference state wins; a state
		 * that matches none leaves every step as it was.
		 */
		public void update(RobotInitializationPresenter.PresentationState state) {
			if (isState(POWERED_OFF, state)) {
				power.off();
				booting.pending();
				idle.pending();
				brakeRelease.pending();
				operational.pending();
			} else if (isState(BOOTING, state) || isState(POWER_ON, state)) {
				// Under a safeguard stop, the earlier steps show as done and the operational step
				// shows the idle icon with a "robot in mode" caption.
				if (isSafeGuardStop(state)) {
					power.on();
					booting.on();
					idle.on();
					brakeRelease.on();
					operational.idle(html(text.robotInXMode(state.getRobotStateString())));
				} else {
					power.on();
					booting.spin();
					idle.pending();
					brakeRelease.pending();
					operational.pending();
				}
			} else if (isState(IDLE, state) || isState(MOUNTING_ERROR, state)) {
				power.on();
				booting.on();
				idle.idle();
				brakeRelease.pending();
				operational.pending();
			} else if (isState(BRAKE_RELEASING, state)) {
				power.on();
				booting.on();
				idle.on();
				brakeRelease.spin();
				operational.pending();
			} else if (isState(RECOVERY, state)) {
				power.on();
				booting.on();
				idle.on();
				brakeRelease.on();
				operational.idle();
			} else if (isState(NORMAL, state)) {
				power.on();
				booting.on();
				idle.on();
				brakeRelease.on();
				operational.on(html(text.robotInXMode(state.getRobotStateString())));
			}
		}

		/**
		 * Builds the text for idle mode under safeguard stop on each call and compares it with the
		 * state's robot string, ignoring case.
		 */
		private boolean isSafeGuardStop(RobotInitializationPresenter.PresentationState state) {
			String safeguardStop =
					RobotModes.getRobotStateString(RobotMode.IDLE, SafetyMode.SAFEGUARD_STOP, null);
			return state.getRobotStateString().equalsIgnoreCase(safeguardStop);
		}

		private boolean isState(
				RobotInitializationPresenter.PresentationState desiredState,
				RobotInitializationPresenter.PresentationState actualState) {
			// The isEnabled results are compared for each state's own action, which the previous
			// clause has already required to be the same.
			return desiredState.getMessage() == actualState.getMessage() &&
					desiredState.getOnAction() == actualState.getOnAction() &&
					desiredState.isEnabled(desiredState.getOnAction()) == actualState
							.isEnabled(actualState.getOnAction()) &&
					desiredState.isInitialized() == actualState.isInitialized();
		}

		@Override
		protected void paintChildren(Graphics g) {
			// Draws a light grey track 23 px down, behind the icons, indented 60 px at each end.
			// For example, a 600 px panel gets a line from 60 to 540. It is painted before the
			// children so the icons cover it.
			int y = 23;
			int x = 60;
			int width = getWidth() - x;

			g.setColor(new Color(0xdb, 0xdb, 0xdb));
			g.drawLine(x, y, width, y);
			super.paintChildren(g);
		}

		/**
		 * Only booting and brakeRelease are ever set to spin by update, so only their animations
		 * are started and stopped.
		 */
		public void start() {
			booting.start();
			brakeRelease.start();
		}

		public void stop() {
			booting.stop();
			brakeRelease.stop();
		}
	}

	/**
	 * A holder, not a component: addState places visualState and textLabel into the flow grid.
	 * STATES names the icon cards by index, and every method flips by that index.
	 */
	private static class StateLabel {
		private final AnimatedImagePanel processingImage;
		private final String[] STATES = { "pending", "off", "idle", "on", "spin" };
		private final String offText;
		private final String idleText;
		private final String onText;

		public final JPanel visualState;
		public final JLabel textLabel;

		private final JLabel okState;

		public StateLabel(URFontFactory theFontFactory, String offText, String idleText,
				String onText) {
			this.offText = offText;
			this.idleText = idleText;
			this.onText = onText;

			// The cast requires the loading sprite to be an ImageIconWrapper holding a
			// BufferedImage; otherwise a ClassCastException is thrown. The 45 by 45 arguments
			// match the icon panel's preferred size.
			processingImage =
					new AnimatedImagePanel((BufferedImage) ((ImageIconWrapper) ImageResource.loadingSprite()).getImage(),
							45, 45);
			processingImage.setBorder(BorderFactory.createEmptyBorder());

			visualState = new JPanel();
			// The caption starts as offText, matching the pending card, which CardLayout shows
			// first because it is added first.
			textLabel = new JLabel(offText);

			processingImage.setOpaque(false);
			visualState.setOpaque(false);
			visualState.setPreferredSize(new Dimension(45, 45));
			textLabel.setFont(theFontFactory.getRelativeFont(URFontFactory.Size.VERY_SMALL));
			textLabel.setHorizontalAlignment(SwingConstants.CENTER);
			textLabel.setVerticalAlignment(SwingConstants.TOP);
			textLabel.setPreferredSize(new Dimension(90, 45));
			textLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

			visualState.setLayout(new CardLayout());
			visualState.add(new JLabel(ImageResource.checkPending()), STATES[0]);
			visualState.add(new JLabel(ImageResource.checkOff()), STATES[1]);
			visualState.add(new JLabel(ImageResource.checkIdle()), STATES[2]);
			visualState.add(okState = new JLabel(ImageResource.checkOk()), STATES[3]);
			visualState.add(processingImage, STATES[4]);
		}

		public void setName(String name) {
			okState.setName(name);
		}

		public void start() {
			processingImage.start();
		}

		public void stop() {
			processingImage.stop();
		}

		/**
		 * pending and off both show offText, idle and on show onText, and spin shows idleText, the
		 * in-progress wording.
		 */
		public void pending() {
			CardLayoutUtil.flipToCard(visualState, STATES[0]);
			textLabel.setText(offText);
		}

		public void off() {
			CardLayoutUtil.flipToCard(visualState, STATES[1]);
			textLabel.setText(offText);
		}

		public void idle() {
			CardLayoutUtil.flipToCard(visualState, STATES[2]);
			textLabel.setText(onText);
		}

		/**
		 * Overloads of idle and on that take a caption, so the operational step can show the live
		 * mode text instead of its fixed captions.
		 */
		public void idle(String text) {
			CardLayoutUtil.flipToCard(visualState, STATES[2]);
			textLabel.setText(text);
		}

		public void on() {
			CardLayoutUtil.flipToCard(visualState, STATES[3]);
			textLabel.setText(onText);
		}

		public void on(String text) {
			CardLayoutUtil.flipToCard(visualState, STATES[3]);
			textLabel.setText(text);
		}

		public void spin() {
			CardLayoutUtil.flipToCard(visualState, STATES[4]);
			textLabel.setText(idleText);
		}
	}

	@SuppressWarnings("serial")
	private class RedLabel extends JLabel {
		public RedLabel(String string, URFontFactory theFontFactory) {
			setText(string);
			setFont(theFontFactory.getRelativeFont(URFontFactory.Style.BOLD,
					URFontFactory.Size.LARGE));
			setForeground(Color.BLACK);
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.CENTER);
			setBackground(new Color(237, 206, 206));
			setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
					G5LookAndFeel.ERROR_BORDER_COLOR));
		}
	}

	@SuppressWarnings("serial")
	private class GreenLabel extends RedLabel {

		public GreenLabel(String string, URFontFactory theFontFactory) {
			super(string, theFontFactory);
			setBackground(new Color(251, 238, 198));
			setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(240, 213, 152)));
		}
	}
}
