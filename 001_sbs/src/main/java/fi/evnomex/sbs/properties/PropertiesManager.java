package fi.evnomex.sbs.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.JOptionPane;

public class PropertiesManager {
	private static PropertiesManager instance = null;
	private final String passwordPropertyKeyName = "mail.smtp.password";
	
	/** The properties. */
	private Properties properties;
	private String jarPath;
	private String comment = "Do NOT change proprty mail.smtp.password manually! It is encrypted and\n" +
			"CANNOT BE MODIFIED MANUALLY. If you want to set a new email-password, REMOVE\n" +
			"the WHOLE line that contains property mail.smtp.password and SBS will\n" +
			"ask, encrypt and save that new password for you. All other properties can\n" +
			"be modified manually.";
	
	// A password used to generate a key.
	// This is character array, so it cannot be seen with
	// simple command line utilities.
	private char[] pwd;
	  
	// Salt for the password based encryption.
	// Do not use same values for another use!
	private byte[] salt = {
			(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04,
			(byte)0x05, (byte)0x06, (byte)0x07, (byte)0x08
		};

	/**
	 * Gets the single instance of PropertiesManager.
	 * 
	 * @return single instance of PropertiesManager
	 */
	public static PropertiesManager getInstance() {
		if (instance == null) {
			instance = new PropertiesManager();
		}
		
		return instance;
	}
	
	/**
	 * Gets the jar path.
	 * 
	 * @return the jar path
	 */
	public String getJarPath() {
		return jarPath;
	}

	/**
	 * Gets the property.
	 * 
	 * @param key the key of property.
	 * 
	 * @return the property
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Gets the properties.
	 * 
	 * @return the properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Initializes the class.
	 */
	private PropertiesManager() {
		try {
			this.init();
		}
		catch (Exception e) {
			Logger.getLogger(PropertiesManager.class.getName()).log(Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(null, e);
			System.exit(1);
		}
	}

	/**
	 * Loads the properties and decrypts the email password, asking a new
	 * one from the user if it is missing.
	 * 
	 * @throws IOException
	 *             if the properties file cannot be read or written.
	 */
	private void init() throws UnsupportedEncodingException, IOException, 
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, InvalidKeySpecException, InvalidKeyException, 
			InvalidAlgorithmParameterException, BadPaddingException {

		// Init properties.
		properties = new Properties();
		jarPath = getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
		
		if (jarPath.contains("SBS.jar")) {
			jarPath = jarPath.substring(0, jarPath.lastIndexOf("SBS.jar"));
		}
		
		if (jarPath.contains("%")) {
			jarPath = URLDecoder.decode(jarPath, "UTF-8");
		}
		
		// Initialize password for encryption.
		pwd = new char[10];
		pwd[0] = 'p';
		pwd[1] = 'l';
		pwd[2] = 'a';
		pwd[3] = 'c';
		pwd[4] = 'e';
		pwd[5] = 'h';
		pwd[6] = 'o';
		pwd[7] = 'l';
		pwd[8] = 'd';
		pwd[9] = 'r';
	   	
		// Load properties from file.
		try (FileInputStream in = new FileInputStream(this.jarPath + "SBS.properties")) {
			properties.load(in);
		}
		
		// Ask password if not yet given.
	    if (!properties.containsKey(this.passwordPropertyKeyName)) {
	    	// Get new password from user and encrypt it.
	    	properties.setProperty(this.passwordPropertyKeyName, this.encrypt(this.askNewPassword()));
	    	// Save properties with the encrypted password to file.
	        try (FileOutputStream out = new FileOutputStream(new File(this.jarPath + "SBS.properties"))) {
	        	properties.store(out, this.comment);
	        }
	    }
	    
	    // Decrypt password that is used to login to email server.
	    properties.setProperty(this.passwordPropertyKeyName, new String(decrypt(properties.getProperty(this.passwordPropertyKeyName))));
	}
	
	private byte[] askNewPassword() {
		String s = PasswordDialog.showDialog(
				properties.getProperty("mail.smtp.username"),
				properties.getProperty("mail.smtp.host")
				);
		
		if (s != null && !s.isEmpty()) {
			return s.getBytes();
		} else {
			JOptionPane.showMessageDialog(null, "You MUST give a password to " 
		    		+ "use this program! Going to quit now...");
			System.exit(1);
		}
		
		return null;
	}
	
	private String encrypt(byte[] input) throws NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, InvalidKeySpecException, InvalidKeyException, 
			InvalidAlgorithmParameterException, BadPaddingException {
		//Create encryption key
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey key = keyFactory.generateSecret(new PBEKeySpec(transform(pwd)));
		// Create encryption cipher
		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
		// Initialize encryption cipher
		pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, 20));
		return base64Encode(pbeCipher.doFinal(input));
	}
	
	private byte[] decrypt(String input) throws IllegalBlockSizeException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, BadPaddingException,
			NoSuchPaddingException,
			InvalidKeySpecException, IOException {
		//Create decryption key
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey key = keyFactory.generateSecret(new PBEKeySpec(transform(pwd)));
		// Create decryption cipher
		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
		// Initialize decryption cipher
		pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(salt, 20));

		return pbeCipher.doFinal(base64Decode(input));
	}
	
	private String base64Encode(byte[] bytes) {
		return Base64.getMimeEncoder().encodeToString(bytes);
	}

	private byte[] base64Decode(String input) throws IOException {
		return Base64.getMimeDecoder().decode(input);
	}
	
	// rot13
	private char[] transform(char[] input) {
	  char[] result = new char[input.length];
	  for (int i = 0; i < input.length; i++) {
	    char c = input[i];
	    if      (c >= 'a' && c <= 'm') c += 13;
	    else if (c >= 'n' && c <= 'z') c -= 13;
	    else if (c >= 'A' && c <= 'M') c += 13;
	    else if (c >= 'A' && c <= 'Z') c -= 13;
	    result[i] = c;
	  }
	  return result;
	}
}
