package fi.evnomex.sbs;

import static fi.evnomex.sbs.SbsTestSupport.PASSWORD;

import fi.evnomex.sbs.ui.panel.ReadyPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Program 2 from its start, in its working folder: the battery server, the SMTP server and
 * USBExchange are stand-ins.
 */
public class BatterySyncTest {
	@ClassRule
	public static final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	@Test
	public void syncMailsTheAnswersAndShowsDone() throws Exception {
		Map<String, String> files = SbsTestSupport.stubFiles();
		String properties = SbsTestSupport.shippedProperties(SbsTestSupport.serve(files), mail);
		// NetReader reads it from the class path, PropertiesManager from beside SBS.jar.
		Files.writeString(new File("test-classes/SBS.properties").toPath(), properties);
		Files.writeString(new File(SbsTestSupport.jarFolder(), "SBS.properties").toPath(), properties);
		SbsTestSupport.placeUsbExchange(new File("USBExchange"));

		Main.main(new String[0]);
		SbsTestSupport.click("Send answers");
		// The password is asked when the answers are mailed for the first time.
		SbsTestSupport.typePasswords(PASSWORD, PASSWORD);
		SbsTestSupport.waitFor(ReadyPanel.class, p -> true);

		// ToPalm and FromPalm stand in the working folder.
		SbsTestSupport.assertAnswersMailed(mail, files.get("/questions1.xml"), new File("."));
	}
}
