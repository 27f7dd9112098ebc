/*
 * Start-up panel that stacks the instructions, a start button and a cancel button vertically. The
 * buttons get their label and click behaviour from StartSyncAction and CancelSyncAction. The panel
 * only builds and arranges them.
 */
package fi.evnomex.sbs.ui.panel;

import fi.evnomex.sbs.action.CancelSyncAction;
import fi.evnomex.sbs.action.StartSyncAction;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Komponentti, joka ilmestyy ohjelman käynnistyksessä
 *
 */
public class InitialPanel extends JPanel  {
	
	private JButton startButton;
	private JButton cancelButton;
	private JLabel infoLabel;
	
	public InitialPanel() {
		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(layout);
		setPreferredSize(new Dimension(400, 400));
		init();
	}
	
	public void init() {
		this.startButton = new JButton(new StartSyncAction());
		this.cancelButton = new JButton(new CancelSyncAction());

		// The maximum sizes cap how far the vertical BoxLayout may grow each button: up to 300x80
		// for start and 100x40 for cancel.
		this.startButton.setMaximumSize(new Dimension(300, 80));
		this.cancelButton.setMaximumSize(new Dimension(100, 40));

		// HTML text lets the label break at each <br/>, which plain JLabel text cannot do.
		this.infoLabel = new JLabel("<html>INSTRUCTIONS:<br/>" +
										 "     - Connect Palm to USB.<br/>" +
										 "     - Turn Palm ON.<br/>" +
										 "     - Connect to Internet." +
									"</html>");

		// The same center alignment on every child keeps the column centered under the vertical
		// BoxLayout.
		this.startButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		add(this.infoLabel);
		// 20-pixel rigid areas give fixed gaps between the label and the buttons.
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(this.startButton);
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(this.cancelButton);

		revalidate();
		setVisible(true);
	}			
	
}
