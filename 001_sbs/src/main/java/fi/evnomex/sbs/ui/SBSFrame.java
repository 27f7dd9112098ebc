package fi.evnomex.sbs.ui;

import fi.evnomex.sbs.state.InitialState;
import fi.evnomex.sbs.state.State;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *
 * This is the application's main GUI component. Its content will change as the states are changing.
 *
 */
public class SBSFrame extends JFrame {

	/**
	 * Single frame, created lazily by getInstance(). Every state is shown inside it.
	 */
	private static SBSFrame instance;

	State state;

	private SBSFrame() {
		init();
	}

	/**
	 * Initialize the GUI component.
	 */
	private void init() {
		setPreferredSize(new Dimension(350, 300));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);

		// The first state is set, and its panel packed, before the frame becomes visible.
		setState(new InitialState());

		// Centering uses the current size, so it must come after the pack() inside setState().
		setLocationRelativeTo(null);
		setIconImage(new ImageIcon(SBSFrame.class.getClassLoader().getResource("resources/images/logo.png")).getImage());
		setVisible(true);
		toFront();
	}

	/**
	 * Change the frame content that the parameter {@link fi.evnomex.sbs.state.State} represents and call the new state's {@link fi.evnomex.sbs.state.State#onEnter()} method.
	 *
	 * @param state the state show now
	 */
	public void setState(State state) {
		this.state = state;
		getContentPane().removeAll();
		getContentPane().add(state.getGUI());
		pack();
		// onEnter() runs only after the new panel is in place and packed. The states here start
		// their worker threads from it.
		state.onEnter();
	}

	/**
	 * @return the instance of this frame
	 */
	public static SBSFrame getInstance() {
		if (instance == null) {
			instance = new SBSFrame();
		}
		return instance;
	}
}
