/*
 * Starts the program solely by obtaining the SBSFrame instance through getInstance.
 */
package fi.evnomex.sbs;

import fi.evnomex.sbs.ui.SBSFrame;

public class Main {

    public static void main(String[] args) {
        SBSFrame.getInstance();
    }
    
}
