/*
 * Screen state that shows a countdown and then moves the frame to SyncState. onEnter runs
 * waitForConnection on a SwingWorker background thread, which pushes each count to the panel on
 * the event thread. When the worker finishes, done sets a new SyncState.
 */
package fi.evnomex.sbs.state;

import fi.evnomex.sbs.ui.SBSFrame;
import fi.evnomex.sbs.ui.panel.ActivatePalmSyncPanel;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ActivatePalmSyncState implements State {
    
    private ActivatePalmSyncPanel panel;

    public ActivatePalmSyncState() {
        init();
    }
    
    private void init() {
        panel = new ActivatePalmSyncPanel();
    }
    
    public JPanel getGUI() {
        return panel;
    }
    
    public void onEnter() {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>(){
            // done runs on the event thread after doInBackground returns, which it does even if
            // the sleep is interrupted, because that exception is swallowed.
            public void done() {
                SBSFrame.getInstance().setState(new SyncState());
            }
            protected Void doInBackground() throws Exception {
                waitForConnection();
                return null;
            }
        };
        worker.execute();
    }

    private void waitForConnection() {
        try {
            // Ten one-second steps: the panel shows 10 after the first second and 1 after about
            // ten seconds.
            for (int i = 10; i > 0; i--) {
                Thread.sleep(1000);
                // Copied to a final local because the lambda cannot capture the changing loop
                // variable.
                final int count = i;
                SwingUtilities.invokeLater(() -> panel.setCount(count));
            }
        } catch (Exception e) {
            
        }
    }
}
