/*
 * The starting state holds one InitialPanel, built in the constructor and returned by every getGUI
 * call, and starts no work on entry.
 */
package fi.evnomex.sbs.state;

import fi.evnomex.sbs.ui.panel.InitialPanel;

import javax.swing.JPanel;

/**
 *
 * Ohjelman alkutilanne
 *
 */
public class InitialState implements State {

	private InitialPanel panel;

	public InitialState() {
		init();
	}
	
	private void init() {
		this.panel = new InitialPanel();
	}

	@Override
	public JPanel getGUI() {
		return this.panel;
	}

	@Override
	public void onEnter() {
	}
}
