/*
 * Vertical panel with an instruction image, a counter label and a cancel button.
 * ActivatePalmSyncState calls setCount once a second during its countdown. The counter starts
 * hidden and becomes visible on the first call, so the number appears only once counting starts.
 */
package fi.evnomex.sbs.ui.panel;

import fi.evnomex.sbs.action.CancelSyncAction;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Komponentti, jossa käskytetään käyttäjää lähettämään dataa Palmilta koneelle.
 *
 */
public class ActivatePalmSyncPanel extends JPanel {

	private JButton cancelButton;
	private JLabel infoLabel;
	private JLabel counterLabel;

	public ActivatePalmSyncPanel() {
		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(layout);
		setPreferredSize(new Dimension(400, 400));
		init();
	}

	public void init() {
		this.cancelButton = new JButton(new CancelSyncAction());
		this.cancelButton.setMaximumSize(new Dimension(100, 40));

		this.infoLabel = new JLabel(new ImageIcon(ActivatePalmSyncPanel.class.getClassLoader().getResource("resources/images/activatePalmSync.png")));
		this.infoLabel.setMaximumSize(new Dimension(300, 150));

		this.counterLabel = new JLabel("");
		// BoxLayout gives no space to an invisible component, so the counter and its empty text
		// stay out of the layout until setCount first runs.
		this.counterLabel.setVisible(false);

		// All three components share center alignment, so the vertical BoxLayout centers them on
		// one axis.
		this.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.counterLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		add(this.infoLabel);
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(this.counterLabel);
		add(Box.createRigidArea(new Dimension(0, 20)));
		add(this.cancelButton);

		revalidate();
		setVisible(true);
	}

	/**
	 * Näyttää laskurin arvon ja tuo laskurin näkyviin
	 * @param count näytettävä luku
	 */
	public void setCount(int count) {
		// Only the first call changes visibility. Later calls just replace the text.
		if (!this.counterLabel.isVisible()) {
			this.counterLabel.setVisible(true);
		}
		// The int becomes label text by concatenation, so a count of 3 shows as "3".
		this.counterLabel.setText("" + count);
	}
}
