/*
 * Fetches text documents over HTTP from a host named in the classpath resource SBS.properties,
 * through one lazily created instance. The first getInstance call builds the instance, and that
 * loads the properties into a static field. read then joins the http.battery.host value with a
 * document name, downloads the body line by line and returns it as one buffer.
 */
package fi.evnomex.sbs.net;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class NetReader {

   private static Properties properties;
   private static NetReader instance = null;

   public static NetReader getInstance() throws IOException {
      if (instance == null) {
         instance = new NetReader();
      }
      return instance;
   }

   private NetReader() throws IOException{
      init();
   }

   private void init() throws IOException {
      properties = new Properties();
      // getResourceAsStream yields null when SBS.properties is not on the classpath, and
      // Properties.load then throws a NullPointerException, so getInstance fails.
      properties.load(NetReader.class.getClassLoader().getResourceAsStream("SBS.properties"));
   }

   public StringBuffer read(String name) throws IOException {
      StringBuffer result = new StringBuffer();
      DataInputStream input = null;

      try {
         // The name is appended as is, so the host value must end with any separator it needs,
         // e.g. a host ending in a slash plus questions1.xml.
         URL url = new URL(properties.getProperty("http.battery.host") + name);
         URLConnection connection = url.openConnection();
         connection.setDoInput(true);
         // Caching is turned off so each call fetches the current document.
         connection.setUseCaches(false);
         input = new DataInputStream(connection.getInputStream());
         BufferedReader reader = new BufferedReader(new InputStreamReader(input));
         String line;

         // readLine drops line terminators, so each line is given back with a line feed.
         while ((line = reader.readLine()) != null) {
            result.append(line).append('\n');
         }
      } finally {
         // Closing the underlying stream ends the connection's input; the reader built on it is
         // not closed separately.
         if (input != null) {
            input.close();
         }
      }

      return result;
   }
}
