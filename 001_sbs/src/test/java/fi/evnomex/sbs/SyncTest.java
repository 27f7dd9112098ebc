package fi.evnomex.sbs;

import static fi.evnomex.sbs.SbsTestSupport.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fi.evnomex.sbs.state.InitialState;
import fi.evnomex.sbs.ui.SBSFrame;
import fi.evnomex.sbs.ui.panel.ReadyPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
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
	@ClassRule
	public static final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());
	private static Map<String, String> files;

	@BeforeClass
	public static void startProgram() throws Exception {
		files = SbsTestSupport.stubFiles();
		String properties = SbsTestSupport.shippedProperties(SbsTestSupport.serve(files), mail);
		Files.writeString(SbsTestSupport.besideJar("SBS.properties").toPath(), properties);
		SbsTestSupport.placeUsbExchange(SbsTestSupport.besideJar("USBExchange"));
		Thread main = new Thread(() -> Main.main(new String[0]));
		main.start();
		SbsTestSupport.typePasswords(PASSWORD, PASSWORD);
		main.join();
	}

	@Before
	public void showStart() throws Exception {
		mail.purgeEmailFromAllMailboxes();
		SbsTestSupport.besideJar("ToPalm").delete();
		SbsTestSupport.besideJar("FromPalm").delete();
		SwingUtilities.invokeAndWait(() -> SBSFrame.getInstance().setState(new InitialState()));
	}

	@Test
	public void syncMailsTheAnswersAndShowsDone() throws Exception {
		SbsTestSupport.click("Send answers");
		SbsTestSupport.waitFor(ReadyPanel.class, p -> true);

		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(1, sent.length);
		assertEquals("Answers from SBS", sent[0].getSubject());
		BodyPart answers = ((Multipart) sent[0].getContent()).getBodyPart(1);
		assertEquals("FromPalm", answers.getFileName());
		// USBExchange's answers are the study as SyncState wrote it to ToPalm.
		assertEquals(files.get("/study.xml").replace("\n", ""),
				new String(answers.getInputStream().readAllBytes(), "ISO-8859-15"));
		assertFalse(SbsTestSupport.besideJar("ToPalm").exists());
		assertFalse(SbsTestSupport.besideJar("FromPalm").exists());
	}

	@Test
	public void invalidStudyAnsweredNoWritesAndSendsNothing() throws Exception {
		String study = files.put("/study.xml", "<study name=\"Broken\"><answer/></study>");
		try {
			SbsTestSupport.click("Send answers");
			SbsTestSupport.answer("Study is invalid!", "No");
			SbsTestSupport.waitFor(ReadyPanel.class, p -> true);
		} finally {
			files.put("/study.xml", study);
		}
		assertEquals(0, mail.getReceivedMessages().length);
		assertFalse(SbsTestSupport.besideJar("ToPalm").exists());
		assertFalse(SbsTestSupport.besideJar("FromPalm").exists());
	}

	@Test
	public void refusedLoginShowsItsMessageAndDone() throws Exception {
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
