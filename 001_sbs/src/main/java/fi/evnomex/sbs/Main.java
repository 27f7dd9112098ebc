package fi.evnomex.sbs;

import fi.evnomex.sbs.properties.PropertiesManager;
import fi.evnomex.sbs.ui.SBSFrame;

public class Main {
	/**
	 * Initializes application.
	 * 
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		PropertiesManager.getInstance();
		SBSFrame.getInstance();
	}
}
