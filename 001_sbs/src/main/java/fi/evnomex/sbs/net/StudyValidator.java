package fi.evnomex.sbs.net;

import fi.evnomex.sbs.properties.PropertiesManager;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * Validates Palm-questions-xml file against XSD schema.
 * @see fi.evnomex.sbs.net.NetReader#read(String)
 */
public class StudyValidator {
	private static StudyValidator instance = null;
	private Validator validator;

	/**
	 * Gets the static instance of StudyValidator.
	 * 
	 * @return the single instance of StudyValidator
	 */
	public static StudyValidator getInstance() {
		if (instance == null) {
			instance = new StudyValidator();
		}

		return instance;
	}

	/**
	 * Validates the study XML-file against the provided XSD-file.
	 * XSD-address must be defined is SBS.properties!
	 * 
	 * @see fi.evnomex.sbs.properties.PropertiesManager
	 * 
	 * @param study
	 *            the study to be validated.
	 * @return true, if successful
	 */
	public boolean validate(StringBuffer study) {
		try {
			// Without the schema, the study cannot be validated.
			if (validator == null) {
				throw new IOException("Schema " + PropertiesManager.getInstance()
						.getProperty("http.study.schema.address") + " could not be read");
			}
			validator.validate(new StreamSource(new StringReader(study.toString())));
			return true;
		} catch (SAXException ex) {
			Logger.getLogger(StudyValidator.class.getName()).log(Level.WARNING, null, ex);
			return ask("<html>Study you are downloading is NOT valid because<br/>" +
					"<font color=\"red\"/>"+ex.getMessage()+"</font><br/>Do you still want to " +
							"continue synchronization?", "Study is invalid!");
		} catch (IOException ex) {
			Logger.getLogger(StudyValidator.class.getName()).log(Level.WARNING, null, ex);
			return ask("<html>Study you are downloading cannot be validated because<br/>" +
					"<font color=\"red\"/>"+ex.getMessage()+"</font><br/>Do you still want to " +
							"continue synchronization?", "Study cannot be validated!");
		}
	}

	private boolean ask(String message, String title) {
		int result = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
		return result == JOptionPane.YES_OPTION;
	}

	private StudyValidator() {
		try {
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(new URL(PropertiesManager.getInstance().getProperty("http.study.schema.address")));
			this.validator = schema.newValidator();
			// Do not resolve external DTDs or entities of the downloaded study.
			try {
				this.validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			} catch (SAXException ignored) {
				// The parser does not know the property.
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(),
					"StudyValidator cannot be created!",
					JOptionPane.WARNING_MESSAGE);
			Logger.getLogger(StudyValidator.class.getName()).log(Level.WARNING,
					null, ex);
		}
	}
}
