/*
 * Runs the first start of PropertiesManager on the shipped SBS.properties, which holds no
 * password. getInstance blocks until the password dialog is answered, so it runs on another thread
 * while this one types: first two differing entries, which must store nothing, then two equal
 * ones. The stored file must then hold a header and a value other than the plain password, which a
 * fresh instance decrypts.
 */
package fi.evnomex.sbs.properties;

import static fi.evnomex.sbs.SbsTestSupport.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fi.evnomex.sbs.SbsTestSupport;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.Test;

public class PropertiesManagerTest {

	/**
	 * The timeout also fails the test if any dialog is left waiting.
	 */
	@Test(timeout = 60000)
	public void firstStartStoresTheGivenPasswordEncryptedAndLaterStartsReadIt() throws Exception {
		File file = new File(SbsTestSupport.jarFolder(), "SBS.properties");
		Files.copy(new File("../src/main/resources/SBS.properties").toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Thread start = new Thread(PropertiesManager::getInstance);
		start.start();

		SbsTestSupport.typePasswords(PASSWORD, PASSWORD + "x");
		SbsTestSupport.answer("Passwords differ", "OK");
		// Differing entries store nothing and the dialog is shown again.
		assertFalse(Files.readString(file.toPath()).contains("mail.smtp.password="));

		SbsTestSupport.typePasswords(PASSWORD, PASSWORD);
		start.join();
		String stored = Files.readString(file.toPath());
		assertTrue(stored.startsWith("#Do NOT change proprty mail.smtp.password manually!"));
		Properties properties = new Properties();
		properties.load(new StringReader(stored));
		// Loading the text as Properties compares the stored value itself, not the raw line.
		assertNotEquals(PASSWORD, properties.getProperty("mail.smtp.password"));
		assertEquals(PASSWORD, PropertiesManager.getInstance().getProperty("mail.smtp.password"));

		// A later start decrypts the stored password; a dialog would block it past the timeout.
		SbsTestSupport.forgetInstance(PropertiesManager.class);
		assertEquals(PASSWORD, PropertiesManager.getInstance().getProperty("mail.smtp.password"));
	}
}
