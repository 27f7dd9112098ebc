/*
 * Starts the whole program once and drives its Swing windows through four sync runs against a
 * local HTTP server, a GreenMail SMTP server and a copied USBExchange. Tests share the program,
 * the served file map and the folder, so @Before brings each back to the same start, and a test
 * that changes a served file puts the old one back in finally.
 */
package fi.evnomex.sbs;

import static fi.evnomex.sbs.SbsTestSupport.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fi.evnomex.sbs.net.StudyValidator;
import fi.evnomex.sbs.state.InitialState;
import fi.evnomex.sbs.ui.SBSFrame;
import fi.evnomex.sbs.ui.panel.ReadyPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Program 1 from its start: the study server, the SMTP server and USBExchange are stand-ins.
 */
public class SyncTest {
	/**
	 * dynamicPort lets GreenMail take a free port; shippedProperties then rewrites the shipped
	 * "=3025" to it.
	 */
	@ClassRule
	public static final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());
	/**
	 * The HTTP server reads this map at each request, so a put or remove changes what the next
	 * sync downloads.
	 */
	private static Map<String, String> files;
	/** Where SyncState writes ToPalm and starts USBExchange. */
	private static File folder;

	@BeforeClass
	public static void startProgram() throws Exception {
		files = SbsTestSupport.stubFiles();
		folder = SbsTestSupport.jarFolder();
		String properties = SbsTestSupport.shippedProperties(SbsTestSupport.serve(files), mail);
		Files.writeString(new File(folder, "SBS.properties").toPath(), properties);
		SbsTestSupport.placeUsbExchange(new File(folder, "USBExchange"));
		// Main runs on its own thread because it waits on the password dialog, which only this
		// thread can fill in; join returns once startup is done.
		Thread main = new Thread(() -> Main.main(new String[0]));
		main.start();
		SbsTestSupport.typePasswords(PASSWORD, PASSWORD);
		main.join();
	}

	@Before
	public void showStart() throws Exception {
		mail.purgeEmailFromAllMailboxes();
		// delete just returns false when a file is absent, so a clean folder is fine.
		new File(folder, "ToPalm").delete();
		new File(folder, "FromPalm").delete();
		// Each sync builds its validator from the schema that is served then.
		SbsTestSupport.forgetInstance(StudyValidator.class);
		// invokeAndWait makes sure the frame shows its start state before the test clicks.
		SwingUtilities.invokeAndWait(() -> SBSFrame.getInstance().setState(new InitialState()));
	}

	@Test
	public void syncMailsTheAnswersAndShowsDone() throws Exception {
		SbsTestSupport.click("Send answers");
		SbsTestSupport.waitFor(ReadyPanel.class, p -> true);
		SbsTestSupport.assertAnswersMailed(mail, files.get("/study.xml"), folder);
	}

	@Test
	public void invalidStudyAnsweredNoWritesAndSendsNothing() throws Exception {
		// put returns the served study, which finally restores for later tests.
		String study = files.put("/study.xml", "<study name=\"Broken\"><answer/></study>");
		try {
			SbsTestSupport.click("Send answers");
			SbsTestSupport.answer("Study is invalid!", "No");
			assertEquals("Synchronization cancelled.", SbsTestSupport.answer("Message", "OK"));
			SbsTestSupport.waitFor(ReadyPanel.class, p -> true);
		} finally {
			files.put("/study.xml", study);
		}
		// Checked after the restore, as the failed sync left nothing behind.
		assertEquals(0, mail.getReceivedMessages().length);
		assertFalse(new File(folder, "ToPalm").exists());
		assertFalse(new File(folder, "FromPalm").exists());
	}

	@Test
	public void unreachableSchemaAskedYesStillSyncs() throws Exception {
		// Without the schema the server answers 404, so building the validator fails.
		String schema = files.remove("/study.xsd");
		try {
			SbsTestSupport.click("Send answers");
			SbsTestSupport.answer("StudyValidator cannot be created!", "OK");
			SbsTestSupport.answer("Study cannot be validated!", "Yes");
			SbsTestSupport.waitFor(ReadyPanel.class, p -> true);
		} finally {
			files.put("/study.xsd", schema);
		}
		SbsTestSupport.assertAnswersMailed(mail, files.get("/study.xml"), folder);
	}

	@Test
	public void refusedLoginShowsItsMessageAndDone() throws Exception {
		// With the user's password changed, the login SBS sends is refused with SMTP code 535.
		mail.setUser("sbs@localhost", "sbs", PASSWORD + "x");
		try {
			SbsTestSupport.click("Send answers");
			assertTrue(SbsTestSupport.answer("Message", "OK").contains("535"));
			SbsTestSupport.waitFor(ReadyPanel.class, p -> true);
		} finally {
			mail.setUser("sbs@localhost", "sbs", PASSWORD);
		}
		assertEquals(0, mail.getReceivedMessages().length);
	}
}
