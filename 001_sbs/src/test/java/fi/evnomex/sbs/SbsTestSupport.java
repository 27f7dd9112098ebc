package fi.evnomex.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fi.evnomex.sbs.properties.PasswordDialog;
import fi.evnomex.sbs.properties.PropertiesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves what SBS downloads and drives its windows as a user does, for the tests of both
 * programs. They run in the module's target folder.
 */
public class SbsTestSupport {
	/** The password typed into the password dialog and set on the SMTP user. */
	public static final String PASSWORD = "palm";

	/**
	 * @return the files of the study web server's stand-in, by their paths
	 */
	public static Map<String, String> stubFiles() throws IOException {
		Map<String, String> files = new ConcurrentHashMap<>();
		for (File file : new File("../../stubs/web").listFiles()) {
			files.put("/" + file.getName(), Files.readString(file.toPath()));
		}
		return files;
	}

	/**
	 * Serves the files, as they are at each request, on a free port of 127.0.0.1.
	 */
	public static HttpServer serve(Map<String, String> files) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String file = files.get(exchange.getRequestURI().getPath());
			byte[] body = file == null ? new byte[0] : file.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/**
	 * Sets the SMTP user that SBS.properties names, with the password.
	 * 
	 * @return the module's shipped SBS.properties, pointed at the given servers
	 */
	public static String shippedProperties(HttpServer web, GreenMailRule mail) throws IOException {
		mail.setUser("sbs@localhost", "sbs", PASSWORD);
		return Files.readString(new File("../src/main/resources/SBS.properties").toPath())
				.replace(":8080/", ":" + web.getAddress().getPort() + "/")
				.replace("=3025", "=" + mail.getSmtp().getPort());
	}

	/**
	 * @return the folder of SBS.jar, or of the classes of 001_sbs, where PropertiesManager reads
	 */
	public static File jarFolder() throws Exception {
		File location = new File(PropertiesManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return location.isDirectory() ? location : location.getParentFile();
	}

	/**
	 * Forgets the single instance of the class, so that its next getInstance builds it anew, as a
	 * program start does.
	 */
	public static void forgetInstance(Class<?> type) throws ReflectiveOperationException {
		Field instance = type.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Puts the USBExchange stand-in where it is started.
	 */
	public static void placeUsbExchange(File target) throws IOException {
		Files.copy(new File("../../stubs/USBExchange").toPath(), target.toPath(),
				StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}

	/**
	 * Checks that one message "Answers from SBS" was sent with FromPalm attached, holding the
	 * served file as SyncState wrote it to ToPalm, and that both files are gone from the folder.
	 */
	public static void assertAnswersMailed(GreenMailRule mail, String served, File folder) throws Exception {
		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(1, sent.length);
		assertEquals("Answers from SBS", sent[0].getSubject());
		BodyPart answers = ((Multipart) sent[0].getContent()).getBodyPart(1);
		assertEquals("FromPalm", answers.getFileName());
		// A text attachment travels with CRLF line ends.
		assertEquals(served, new String(answers.getInputStream().readAllBytes(), "ISO-8859-15").replace("\r\n", "\n"));
		assertFalse(new File(folder, "ToPalm").exists());
		assertFalse(new File(folder, "FromPalm").exists());
	}

	/**
	 * Waits for the password dialog, types the two entries and presses OK.
	 */
	public static void typePasswords(String first, String second) throws Exception {
		PasswordDialog dialog = waitFor(PasswordDialog.class, d -> true);
		List<JPasswordField> fields = findAll(dialog, JPasswordField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText(first);
			fields.get(1).setText(second);
		});
		press(dialog, "OK");
	}

	/**
	 * Waits for the message dialog of the given title, presses the button and waits until the
	 * dialog is gone.
	 * 
	 * @return the message that the dialog showed
	 */
	public static String answer(String title, String button) throws InterruptedException {
		Dialog dialog = waitFor(Dialog.class, d -> title.equals(d.getTitle()));
		String message = String.valueOf(findAll(dialog, JOptionPane.class, p -> true).get(0).getMessage());
		press(dialog, button);
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		return message;
	}

	/**
	 * Presses the button whose text holds the given text, in any window.
	 */
	public static void click(String text) throws InterruptedException {
		AbstractButton button = waitFor(AbstractButton.class, b -> b.getText().contains(text));
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Waits up to 30 seconds for a showing component of the type that passes the test.
	 */
	public static <T extends Component> T waitFor(Class<T> type, Predicate<T> test) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				List<T> found = findAll(window, type, test);
				if (!found.isEmpty()) {
					return found.get(0);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " was not shown");
	}

	private static void press(Container container, String text) {
		AbstractButton button = findAll(container, AbstractButton.class, b -> b.getText().contains(text)).get(0);
		// Later, as a button's action may open a modal dialog.
		SwingUtilities.invokeLater(button::doClick);
	}

	private static <T extends Component> List<T> findAll(Component component, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		if (component.isShowing()) {
			if (type.isInstance(component) && test.test(type.cast(component))) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				for (Component child : ((Container) component).getComponents()) {
					found.addAll(findAll(child, type, test));
				}
			}
		}
		return found;
	}
}
