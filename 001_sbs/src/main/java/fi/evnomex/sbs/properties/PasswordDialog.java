/*
 * Modal dialog that asks for a new mail password twice and hands it back through static state.
 * showDialog builds a fresh dialog and blocks in setVisible until it is hidden; the OK handler
 * hides it only after both fields match, storing the typed text in the static value that
 * showDialog then returns. Cancel does not return at all: it shows an error and ends the process
 * with status 1.
 */
package fi.evnomex.sbs.properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog implements ActionListener {
	private static PasswordDialog dialog;
	private static String value = "";
	private static JPasswordField passwordField1;
	private static JPasswordField passwordField2;

	/**
	 * Because the dialog is modal, setVisible(true) returns only once the dialog is hidden.
	 * Closing the window without OK hides it too, so value then holds whatever was stored before,
	 * the empty string on the first call.
	 */
	public static String showDialog(String emailUsername, String emailServer) {
		dialog = new PasswordDialog(emailUsername, emailServer);
		dialog.setVisible(true);
		return value;
	}

	private PasswordDialog(String emailUsername, String emailServer) {
		// A null owner frame leaves the dialog ownerless; the true flag makes it modal, which
		// showDialog relies on to wait for the answer.
		super((Frame) null, "Give new email password", true);

		// Labels to display explanation.
		JLabel infoLabel1 = new JLabel("<html>Property mail.smtp.password is removed from your SBS.properties-file. "
				+ "Give new password to be encrypted and saved as property mail.smtp.password in SBS.properties. "
				+ "This is the password for username <font color=blue>"
				+ emailUsername + " </font>at the mail server <font color=blue>"
				+ emailServer + "</font></html>");
		JLabel infoLabel2 = new JLabel(
				"Password is asked twice to make sure it is written correctly.");

		// Set layout for panel.
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		// Add labels to panel
		topPanel.add(infoLabel1);
		topPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		topPanel.add(infoLabel2);
		topPanel.add(Box.createRigidArea(new Dimension(0, 15)));

		// First password label and textfield.
		JLabel passwordLabel1 = new JLabel("Write password here:");
		topPanel.add(passwordLabel1);
		passwordField1 = new JPasswordField();
		topPanel.add(passwordField1);

		// space between password fields
		topPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		// Second password label and textfield.
		passwordField2 = new JPasswordField();
		JLabel passwordLabel2 = new JLabel("Confirm password by writing it here again:");
		topPanel.add(passwordLabel2);
		topPanel.add(passwordField2);

		// Add some space before buttons.
		topPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		// Create OK button.
		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		// Pressing Enter in either password field triggers OK.
		getRootPane().setDefaultButton(okButton);

		// Create Cancel button.
		JButton cancelButton = new JButton("Cancel");
		// No action command is set here, so it defaults to the button text Cancel, which is the
		// string actionPerformed matches.
		cancelButton.addActionListener(this);

		// Add buttons to panel.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		Container contentPane = getContentPane();
		contentPane.add(topPanel, BorderLayout.PAGE_START);
		contentPane.add(buttonPanel, BorderLayout.PAGE_END);

		setPreferredSize(new Dimension(400, 300));
		setIconImage(new ImageIcon(PasswordDialog.class.getClassLoader().getResource("resources/images/logo.png")).getImage());
		pack();
		setLocationRelativeTo(null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// On a mismatch the dialog stays open with the fields unchanged, so the user can correct
		// them and press OK again.
		if ("OK".equals(e.getActionCommand())) {
			if (arePasswordsEqual()) {
				value = new String(passwordField1.getPassword());
				dialog.setVisible(false);
			} else {
				JOptionPane.showMessageDialog(null, "Passwords differ. Write them again.",
						"Passwords differ", JOptionPane.WARNING_MESSAGE);
			}
		} else if ("Cancel".equals(e.getActionCommand())) {
			JOptionPane.showMessageDialog(null, "You MUST give a password to "
					+ "use this program! Going to quit now...", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Compares the contents of both fields; two empty fields count as equal, so an empty password
	 * passes here and is left for the caller to reject.
	 */
	private boolean arePasswordsEqual() {
		String pwd1 = new String(passwordField1.getPassword());
		String pwd2 = new String(passwordField2.getPassword());

		if (pwd1 != null && pwd2 != null && pwd1.equals(pwd2)) {
			return true;
		}

		return false;
	}
}
