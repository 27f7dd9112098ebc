package fi.evnomex.sbs.state;

import fi.evnomex.sbs.net.EmailSender;
import fi.evnomex.sbs.net.NetReader;
import fi.evnomex.sbs.net.StudyValidator;
import fi.evnomex.sbs.properties.PropertiesManager;
import fi.evnomex.sbs.ui.SBSFrame;
import fi.evnomex.sbs.ui.panel.SyncPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 *
 * Tilanne, jossa aloitetaan Palmin ja koneen välinen synkronointi.
 *
 */
public class SyncState implements State {

	private SyncPanel panel;

	public SyncState() {
		init();
	}

	private void init() {
		this.panel = new SyncPanel();
	}

	@Override
	public JPanel getGUI() {
		return this.panel;
	}

	/**
	 * Synkronoi URLissa olevat kysymykset Palmille
	 */
	private void exchangeDataWithPalm() {
		try {
			// Jarin path
			String jarPath = PropertiesManager.getInstance().getJarPath();
			// Luetaan ohjelmalla määritelty URL nettiosoitteesta
			StringBuffer study = NetReader.getInstance().read(PropertiesManager.getInstance().getProperty("http.study.address"));

			// An invalid study that the user does not accept ends the method with a message. No file
			// is written and no program is started; done() then moves to ReadyState.
			if (!StudyValidator.getInstance().validate(study)) {
				JOptionPane.showMessageDialog(null, "Synchronization cancelled.");
				return;
			}

			// Kirjoitetaan URLista luettu String tiedostoon nimellä ToPalm
			File fileToPalm = new File(jarPath + "ToPalm");
			OutputStream out = new FileOutputStream(fileToPalm);
			// ToPalm is written in ISO-8859-15 and closed before the exchange program starts.
			Writer writer = new OutputStreamWriter(out, "ISO-8859-15");
			for (int i = 0; i < study.length(); i++) {
				writer.write(study.charAt(i));
			}
			writer.close();

			// Tiedosto, johon vastaukset kirjoitetaan
			File fileFromPalm = new File(jarPath + "FromPalm");
			// A leftover FromPalm would end the wait loop at once, so it is removed before the
			// exchange starts.
			if (fileFromPalm.exists()) {
				fileFromPalm.delete();
			}

			ProcessBuilder builder = null;
			String osName = System.getProperty("os.name");
			osName = osName.toLowerCase();
			System.out.println(osName);

			//Jos on Lin / Mac
			if(osName.contains("linux") || osName.contains("mac")) {
			    builder = new ProcessBuilder(jarPath + "USBExchange");
			}
			//muuten oletetaan Winin
			else {
			    builder = new ProcessBuilder(jarPath + "USBExchange.exe");
			    // On Windows the exchange program runs with the jar directory as its working
			    // directory. Elsewhere it keeps the current one.
			    builder.directory(new File(jarPath));
			}

			builder.start();

			SwingUtilities.invokeLater(() -> panel.setDownloadProgress(100));

			// Polls every 200 ms for the answers file. Without it by the hundredth check, about
			// 19.8 s (99 sleeps), a "Timeout" exception goes to the dialog.
			for (int i = 0; i < 100; i++) {
				if (fileFromPalm.exists()) {
					break;
				}
				else if (i == 99) {
					throw new Exception("Timeout");
				}
				Thread.sleep(200);
			}

			// The file can appear before it is fully written. This pause comes before it is mailed
			// and deleted.
			Thread.sleep(3000);

			// Lähetetään vastaukset sähköpostilla
			EmailSender.getInstance().send("Answers from SBS", "User's answers are as attachment in this message", fileFromPalm);


			if (fileFromPalm.delete()) {
				System.out.println("Deleted FromPalm");
			}
			if (fileToPalm.delete()) {
				System.out.println("Deleted ToPalm");
			}

			SwingUtilities.invokeLater(() -> panel.setUploadProgress(100));
			Thread.sleep(2000);


		} catch (Exception e) {
			// Any failure shows its message and returns normally, so done() still sets ReadyState.
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	@Override
	public void onEnter() {
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			@Override
			public void done() {
				SBSFrame.getInstance().setState(new ReadyState());
			}

			@Override
			protected Void doInBackground() throws Exception {
				exchangeDataWithPalm();
				return null;
			}

		};
		worker.execute();
	}
}
