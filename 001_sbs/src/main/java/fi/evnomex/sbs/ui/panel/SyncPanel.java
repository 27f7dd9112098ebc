/*
 * Shows the two sync directions as two progress bars, each with a label. SyncState drives the
 * panel through setDownloadProgress and setUploadProgress, wrapping the calls in invokeLater from
 * its worker thread. Both bars start indeterminate. A bar switches to determinate and its label to
 * a finished text only when it receives 100 or more, so smaller values just set the bar value
 * behind the animation. The answers block is placed above the questions block.
 */
package fi.evnomex.sbs.ui.panel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 *
 * Komponentti, joka throbberoi ruudulla sekä koneelta Palmille päin, että Palmilta koneelle päin suuntautuvaa synkronointia.
 *
 */
public class SyncPanel extends JPanel {

	private JLabel infoLabel;
	private JLabel uploadLabel;
	private JLabel downloadLabel;
	private JProgressBar downloadProgressBar;
	private JProgressBar uploadProgressBar;

	public SyncPanel() {
		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(layout);
		setPreferredSize(new Dimension(400, 400));
		init();
	}

	public void init() {
		// A 0..100 range lets a percent be used directly as the bar value.
		this.downloadProgressBar = new JProgressBar(0, 100);
		this.uploadProgressBar = new JProgressBar(0, 100);

		this.downloadProgressBar.setPreferredSize(new Dimension(200, 35));
		this.uploadProgressBar.setPreferredSize(new Dimension(200, 35));

		// Indeterminate mode animates the bar while no real progress is known.
		this.uploadProgressBar.setIndeterminate(true);
		this.downloadProgressBar.setIndeterminate(true);

		this.infoLabel = new JLabel("<html><font color=\"red\">DO NOT DISCONNECT Palm!</font></html>");
		this.uploadLabel = new JLabel("Sending answers");
		this.downloadLabel = new JLabel("Updating new questions to Palm");

		JPanel answerProgressPanel = new JPanel();
		answerProgressPanel.setLayout(new BoxLayout(answerProgressPanel, BoxLayout.Y_AXIS));
		// The 220x50 cap stops the outer vertical BoxLayout from stretching the sub-panel across
		// the full width.
		answerProgressPanel.setMaximumSize(new Dimension(220, 50));

		answerProgressPanel.add(this.uploadProgressBar);
		answerProgressPanel.add(this.uploadLabel);

		JPanel questionProgressPanel = new JPanel();
		questionProgressPanel.setLayout(new BoxLayout(questionProgressPanel, BoxLayout.Y_AXIS));
		questionProgressPanel.setMaximumSize(new Dimension(220, 50));

		questionProgressPanel.add(this.downloadProgressBar);
		questionProgressPanel.add(this.downloadLabel);

		answerProgressPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		questionProgressPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		this.infoLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Bars and labels inside each sub-panel share left alignment, so their left edges line up.
		this.uploadLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.downloadLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.downloadProgressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.uploadProgressBar.setAlignmentX(Component.LEFT_ALIGNMENT);

		add(Box.createRigidArea(new Dimension(0, 10)));
		add(this.infoLabel);
		add(Box.createRigidArea(new Dimension(0, 30)));
		add(answerProgressPanel);
		add(Box.createRigidArea(new Dimension(0, 30)));
		add(questionProgressPanel);

		revalidate();
		setVisible(true);
	}

	/**
	 * Repaints how much done the downloading progress is
	 * @param percent how much percent is done
	 */
	public void setDownloadProgress(int percent) {
		this.downloadProgressBar.setValue(percent);
		// The check is >= 100, so any value at or above the maximum counts as finished. setValue
		// clamps to the 0..100 range.
		if (percent >= 100) {
			this.downloadLabel.setText("Questions updated");
			this.downloadProgressBar.setIndeterminate(false);
		}
	}

	/**
	 * Same rules as setDownloadProgress, applied to the answers bar and its label.
	 */
	public void setUploadProgress(int percent) {
		this.uploadProgressBar.setValue(percent);
		if (percent >= 100) {
			this.uploadLabel.setText("Answers sent");
			this.uploadProgressBar.setIndeterminate(false);
		}
	}

	/**
	 * Returns the bar itself. Changes made through it bypass the label update in
	 * setDownloadProgress.
	 */
	public JProgressBar getDownloadProgressBar () {
		return downloadProgressBar;
	}
}
