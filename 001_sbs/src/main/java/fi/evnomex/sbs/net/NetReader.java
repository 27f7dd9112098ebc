package fi.evnomex.sbs.net;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads contents from given web address.
 */
public class NetReader {
	private static NetReader instance = null;
	
	/**
	 * Gets the single instance of NetReader.
	 * 
	 * @return single instance of NetReader
	 */
	public static NetReader getInstance() throws IOException {
		if (instance == null) {
			instance = new NetReader();
		}
		
		return instance;
	}
	
	private NetReader() throws IOException {
		
	}

	/**
	 * Read a file from network.
	 * 
	 * @param address
	 *            the http-address of the file.
	 * @return the file to StringBuffer.
	 * @throws java.io.IOException
	 *             if reading fails.
	 * @throws java.net.MalformedURLException
	 *             if address is malformed.
	 */
	public StringBuffer read(String address) throws IOException {
		StringBuffer result = new StringBuffer();
		DataInputStream input = null;

		try {
			input = new DataInputStream(this.getInputStream(address));
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(input));

			String s;
			while ((s = reader.readLine()) != null) {
				result.append(s).append('\n');
			}
		} finally {
			if (input != null) {
				input.close();
			}
		}
		
		return result;
	}

	/**
	 * Creates a {@link java.io.InputStream} to given address.
	 * 
	 * @param address
	 *            the address of the source.
	 * @return the InputStream created of source.
	 * @throws java.io.IOException
	 *             if address is malformed.
	 */
	public InputStream getInputStream(String address)
			throws IOException {
		URL url = new URL(address);
		URLConnection connection = url.openConnection();
		connection.setDoInput(true);
		connection.setUseCaches(false);

		return connection.getInputStream();
	}

}
