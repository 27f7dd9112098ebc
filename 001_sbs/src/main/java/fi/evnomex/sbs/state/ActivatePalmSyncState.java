/*
 * Shows ActivatePalmSyncPanel and, when entered, counts down in a SwingWorker so the event thread
 * stays free, then moves the frame to SyncState. done() runs on the event thread once the
 * countdown returns, so the state change happens there even if the sleep is interrupted.
 */
package fi.evnomex.sbs.state;

import fi.evnomex.sbs.ui.SBSFrame;
import fi.evnomex.sbs.ui.panel.ActivatePalmSyncPanel;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 *
 * Tilanne, jossa painetaan alkuikkunan "Start sync"-nappia
 *
 */
public class ActivatePalmSyncState implements State {

	private ActivatePalmSyncPanel panel;

	public ActivatePalmSyncState() {
		init();
	}

	private void init() {
		this.panel = new ActivatePalmSyncPanel();
	}

	@Override
	public JPanel getGUI() {
		return this.panel;
	}

	@Override
	public void onEnter() {
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			@Override
			public void done() {
				SBSFrame.getInstance().setState(new SyncState());
			}

			@Override
			protected Void doInBackground() throws Exception {
				waitForConnection();
				return null;
			}

		};
		worker.execute();
	}

	/**
	 * Lasketaan viidestä alaspäin sekunnin välein ja näytetään laskuri paneelissa.
	 */
	private void waitForConnection() {
		try {
			for (int i = 5; i > 0; i--) {
				Thread.sleep(1000);
				final int count = i;
				// The lambda needs an effectively final copy of i. invokeLater keeps the label
				// update on the event thread. The panel shows 5, 4, 3, 2, 1, each after a
				// one-second sleep.
				SwingUtilities.invokeLater(() -> panel.setCount(count));
			}
		} catch (Exception e) {
		}
	}
}
