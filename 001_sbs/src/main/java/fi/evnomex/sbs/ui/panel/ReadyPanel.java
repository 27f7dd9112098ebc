/*
 * Final panel with a green "Done." message and an exit button bound to ExitAction. They are
 * stacked vertically with fixed gaps of 10 pixels above the text and 60 pixels before the button.
 */
package fi.evnomex.sbs.ui.panel;

import fi.evnomex.sbs.action.ExitAction;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Komponentti, joka ilmestyy kun kaikki on valmista. Ainoa vaihtoehto ohjelmasta poistumiseen.
 *
 */
public class ReadyPanel extends JPanel {
	
	private JLabel infoLabel;
	private JButton exitButton;
	
	public ReadyPanel() {		
		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(layout);
		setPreferredSize(new Dimension(400, 400));
		init();
	}
	
	public void init() {
		this.exitButton = new JButton(new ExitAction());
		// The 100x40 preferred size is the size BoxLayout starts from for the button. No maximum
		// size is set here.
		this.exitButton.setPreferredSize(new Dimension(100, 40));		
		
		this.infoLabel = new JLabel("<html><font color=\"green\">Done.</font><br/><br/><br/>"+
										 "You can now disconnect Palm from USB." +
									"</html>");

		// Centering both children keeps them aligned in one column.
		this.infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.exitButton.setAlignmentX(Component.CENTER_ALIGNMENT);

		add(Box.createRigidArea(new Dimension(0, 10)));
		add(this.infoLabel);
		add(Box.createRigidArea(new Dimension(0, 60)));
		add(this.exitButton);
		
		revalidate();
		setVisible(true);
	}
}
