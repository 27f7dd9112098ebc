package fi.evnomex.sbs.state;

import fi.evnomex.sbs.ui.panel.ReadyPanel;

import javax.swing.JPanel;

/**
 *
 * Tilanne, jossa kaikki on valmista ja käyttäjä voi poistaa Palmin koneesta
 */
public class ReadyState implements State {

	private ReadyPanel panel;

	public ReadyState() {
		init();
	}

	private void init() {
		this.panel = new ReadyPanel();
	}

	@Override
	public JPanel getGUI() {
		return this.panel;
	}

	/**
	 * Nothing runs on entry. This state only shows the panel; no next state is set here.
	 */
	@Override
	public void onEnter() {
	}
}
