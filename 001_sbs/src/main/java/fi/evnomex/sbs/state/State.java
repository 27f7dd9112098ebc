package fi.evnomex.sbs.state;

import javax.swing.JPanel;

/**
 *
 * Some state of the whole application.
 *
 */
public interface State {
	/**
	 * Returns the main GUI component of the state
	 * @return the main GUI component of the state
	 */
	public JPanel getGUI();

	/**
	 * This method will be called right after the state gets shown
	 */
	public void onEnter();
}
