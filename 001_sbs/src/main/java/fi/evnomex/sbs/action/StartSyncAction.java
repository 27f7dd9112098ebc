/*
 * Swing action with a three-line centred HTML label; each trigger switches the shared SBSFrame to
 * a newly created ActivatePalmSyncState, so no state object is reused between clicks.
 */
package fi.evnomex.sbs.action;

import fi.evnomex.sbs.state.ActivatePalmSyncState;
import fi.evnomex.sbs.ui.SBSFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StartSyncAction extends AbstractAction {
	public StartSyncAction() {
		super("<html><center>Send answers</center><br/><center>&amp;</center><br/><center>Update questions</center></html>");
		putValue(SHORT_DESCRIPTION, "Download questions and upload answers");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SBSFrame.getInstance().setState(new ActivatePalmSyncState());
	}
}
