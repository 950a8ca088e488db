package org.taldeTra.coredumps2card;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

/**
 * Xlet that moves crash files from /ramfs and GSM dump files to the CF card at /cf0, shows the
 * outcome for three seconds, then asks to be destroyed.
 */
public final class CoreDumps2CardXlet implements Xlet {

    //===============================================================
    // private member data
    //===============================================================
    private XletContext xletContext;
    private Container xletContainer;

    /**
     * Loaded when the instance is built, before initXlet; a missing bundle or key fails with
     * MissingResourceException rather than a visible message.
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle(
        "org.taldeTra.coredumps2card.resources");

    //===============================================================
    // public methods
    //===============================================================
    public void initXlet(XletContext context)
        throws XletStateChangeException {
        try {
            xletContainer = context.getContainer();
            xletContext = context;
        } catch (UnavailableContainerException e) {
            // A container is required, since startXlet adds its frame to it; without one the xlet
            // refuses to initialize.
            throw new XletStateChangeException("", e);
        }
    }
    
    /**
     * All copying runs here on the calling thread, so the lifecycle call does not return until the
     * copies and the three-second pause finish.
     */
    public void startXlet() {
	// put something on screen to indicate we are ALIVE!

	JInternalFrame		message;
	JTextArea		msg;

	message = new JInternalFrame();
	xletContainer.add(message);
	message.setTitle(resourceBundle.getString("title"));

	msg = new JTextArea();
	msg.setEditable(false);
	msg.setLineWrap(true);
	msg.setWrapStyleWord(true);
	message.getContentPane().add(msg, BorderLayout.CENTER);
	message.setVisible(true);
	
	// Both passes are skipped when /cf0 is missing, so nothing is deleted from the source
	// directories.
	if ( cfAvailable() ) {
	    try {
		if ( coreDumps2Card() ) {
		    msg.setText(resourceBundle.getString("saved_msg"));
		} else {
		    msg.setText(resourceBundle.getString("nothing_to_save_msg"));
		}
	    } catch (IOException e) {
		// setText replaces the first message, while the GSM result below is appended, so both
		// outcomes stay visible.
		msg.setText(resourceBundle.getString("failed_to_save_msg")
		    + e + "\n");
	    }
	    
	    // Runs in its own try so a failure in the first pass still lets GSM dumps be saved.
	    try {
		if ( GSMcoreDumps2Card() ) {
		    msg.append(resourceBundle.getString("gsm_saved_msg"));
		} else {
		    msg.append(resourceBundle.getString("gsm_nothing_to_save_msg"));
		}
	    } catch (IOException e) {
		msg.append(resourceBundle.getString("gsm_failed_to_save_msg")
		    + e);
	    }
	} else {
	    msg.setText(resourceBundle.getString("no_cf_msg"));
	}

	// display the message for 3 seconds
	xletContainer.setVisible(true);
	try {
	    Thread.sleep(3000);
	} catch (InterruptedException e) {
	  /* ignore */
	}

	// The xlet ends itself once the message has been shown; pause and destroy have nothing to
	// release.
	xletContext.notifyDestroyed();
    }
    
    public void pauseXlet() {
    }

    public void destroyXlet(boolean unconditional) {
    }

    //=======================================================
    // private methods
    //=======================================================

    /*
     * Is memory card available? Only the CF card at /cf0 is checked.
     */
    private boolean cfAvailable() {
	return new File("/cf0").isDirectory();
    }

    /*
     * save core dumps to CF card
     * (move: CRASH_INFO* and core.* from /ramfs to /cf0)
     */
    private boolean coreDumps2Card() throws IOException {
	// Get list of core dump files to save to CF Card
	File[] dumpFiles = (new File("/ramfs")).listFiles(
	    new FilenameFilter() {
		public boolean accept(File dir, String name) {
		    return ( name.startsWith("CRASH_INFO") ||
			     name.startsWith("core.") );
		}
	    }
	);
	
	// listFiles returns null for a missing or unreadable directory, and that case counts as
	// nothing to save, like an empty list.
	if ( (dumpFiles != null) && (dumpFiles.length != 0) ) {
	    // copy each dump file to CF card
	    
	    for (int i = 0; i < dumpFiles.length; i++) {
		// copy dump file to CF card
		InputStream in = new FileInputStream(dumpFiles[i]);
		try {
		    OutputStream out = new FileOutputStream(
			"/cf0" +
			File.separator +
			dumpFiles[i].getName());
		    try {
			byte[] buf = new byte[1024];
			int len;

			// read returns -1 at end of file, ending the loop.
			while ( (len = in.read(buf)) > 0 ) {
			    out.write(buf, 0, len);
			}
		    } finally {
			out.close();
		    }
		} finally {
		    // An exception from open, read or write still closes the streams, but leaves the
		    // source file not deleted and aborts the remaining files.
		    in.close();
		}
		
		// remove core dump file
		dumpFiles[i].delete();
	    }
	    
	    return true;
	}
	
	return false;
    }
    
    /*
     * save GSM core dumps to CF card
     * (move: dump.* from /ffs0/gsm or /ffs1/gsm to /cf0)
     */
    private boolean GSMcoreDumps2Card() throws IOException {
	File gsmDir = new File("/ffs0/gsm");
	
	// /ffs1/gsm is used only when /ffs0/gsm is not a directory, so only one of the two is ever
	// read.
	if ( !gsmDir.isDirectory() ){
	    // no dir, fall back to /ffs1/gsm
	    gsmDir = new File("/ffs1/gsm");
	}
	
	// Get list of GSM core dump files to save to CF Card
	File[] gsmDumpFiles = gsmDir.listFiles(
	    new FilenameFilter() {
		public boolean accept(File dir, String name) {
		    return name.startsWith("dump.");
		}
	    }
	);
	
	if ( (gsmDumpFiles != null) && (gsmDumpFiles.length != 0) ) {
	    // copy each dump file to Memory Card
	    
	    for (int i = 0; i < gsmDumpFiles.length; i++) {
		// copy dump file to Memory card
		InputStream in = new FileInputStream(gsmDumpFiles[i]);
		try {
		    // An existing file of the same name on the card is overwritten.
		    OutputStream out = new FileOutputStream(
			"/cf0" +
			File.separator +
			gsmDumpFiles[i].getName());
		    try {
			byte[] buf = new byte[1024];
			int len;

			while ( (len = in.read(buf)) > 0 ) {
			    out.write(buf, 0, len);
			}
		    } finally {
			out.close();
		    }
		} finally {
		    in.close();
		}
		
		// remove core dump file
		gsmDumpFiles[i].delete();
	    }
	    
	    return true;
	}
	
	return false;
    }

}
