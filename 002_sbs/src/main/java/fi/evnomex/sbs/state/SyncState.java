/*
 * Screen state that exchanges data with the handheld on a background thread and then moves the
 * frame to ReadyState. exchangeDataWithPalm downloads questions1.xml through NetReader and writes
 * it to the file ToPalm. It then runs the external USBExchange program and waits for it, mails the
 * file FromPalm through EmailSender, deletes both files and sets the panel's progress bars. An
 * exception stops the sequence and is shown in a message dialog. done still switches to
 * ReadyState.
 */
package fi.evnomex.sbs.state;

import fi.evnomex.sbs.net.EmailSender;
import fi.evnomex.sbs.net.NetReader;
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

public class SyncState implements State {

   private SyncPanel panel;

   public SyncState() {
      init();
   }

   private void init() {
      panel = new SyncPanel();
   }

   @Override
   public JPanel getGUI() {
      return panel;
   }

   private void exchangeDataWithPalm() {

      try {
         // download battery
         StringBuffer battery = NetReader.getInstance().read("questions1.xml");
         File fileToPalm = new File("ToPalm");
         OutputStream out = new FileOutputStream(fileToPalm);
         // Characters that ISO-8859-15 cannot represent are written as the encoder's replacement
         // byte.
         Writer writer = new OutputStreamWriter(out, "ISO-8859-15");
         for (int i = 0; i < battery.length(); i++) {
            writer.write(battery.charAt(i));
         }
         // Closing flushes the buffered bytes; without it ToPalm could be incomplete when
         // USBExchange reads it.
         writer.close();

         // run external process (actually USBExchange) and wait until it has written FromPalm

         ProcessBuilder builder = null;

         String osName = System.getProperty("os.name");
         osName = osName.toLowerCase();
         
         System.out.println(osName);
         
         // On Linux and macOS the program is started from the working directory with ./, since
         // those systems do not search the current directory; elsewhere the bare name is used.
         if (osName.contains("linux") || osName.contains("mac")) {
            builder = new ProcessBuilder("./USBExchange");
         } else {
            builder = new ProcessBuilder("USBExchange");
         }

         // Blocks this background thread until the process exits; its exit code is not checked.
         builder.start().waitFor();
         SwingUtilities.invokeLater(() -> panel.setDownloadProgress(100));

         // email results
         File fileFromPalm = new File("FromPalm");
         // FromPalm is expected in the working directory once USBExchange has exited.
         EmailSender.getInstance().send("Answers from SBS", "User's answers are as attachment in this message", fileFromPalm);
         fileFromPalm.delete();
         fileToPalm.delete();

         SwingUtilities.invokeLater(() -> panel.setUploadProgress(100));
         // Keeps the finished progress on screen for two seconds before done replaces the state.
         Thread.sleep(2000);
      } catch (Exception e) {
         // Any failure ends the exchange early, so the files may remain and the progress bars may
         // stay below 100.
         JOptionPane.showMessageDialog(null, e.getMessage());
      }
   }

   @Override
   public void onEnter() {
      SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

         @Override
         public void done() {
            // Runs on the event thread after exchangeDataWithPalm returns, whether or not the
            // exchange succeeded.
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
