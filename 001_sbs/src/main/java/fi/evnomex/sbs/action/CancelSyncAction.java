/*
 * Swing action labelled Cancel that ends the whole program with exit status zero instead of
 * synchronizing.
 */
package fi.evnomex.sbs.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CancelSyncAction extends AbstractAction {
	public CancelSyncAction() {
		super("Cancel");
		putValue(SHORT_DESCRIPTION, "Quit without synchronization");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}
