/*
 * Swing action labelled Exit that stops the JVM with exit status zero when triggered.
 */
package fi.evnomex.sbs.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExitAction extends AbstractAction {
	public ExitAction() {
		super("Exit");
		putValue(SHORT_DESCRIPTION, "Exit SBS");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}
