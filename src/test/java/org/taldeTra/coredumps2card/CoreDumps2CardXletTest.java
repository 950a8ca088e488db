/*
 * Tests that running the xlet over a plain panel moves crash files and one GSM dump directory onto
 * /cf0 and reports each outcome in the frame's text area. Each test lays out files with write and
 * mkdir, calls start, then checks the frame text and, through assertMoved, that files now sit on
 * the card and are gone from their source. The tests use real absolute paths, so they need write
 * access at the filesystem root.
 */
package org.taldeTra.coredumps2card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.xlet.XletStateChangeException;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xletmanager.XletManager;

/**
 * Drives the xlet through the stand-in xlet manager over the fixed device directories, which each
 * test lays out fresh (as root). Each test takes the xlet's three-second pause.
 */
public class CoreDumps2CardXletTest {

    /**
     * Short, distinct payloads let assertArrayEquals tell which source file's bytes reached the
     * card.
     */
    private static final byte[] CRASH = "crash".getBytes();
    private static final byte[] GSM = "gsm".getBytes();

    /**
     * Running both before and after each test clears leftovers from a failed test, so every test
     * starts with none of the four directories.
     */
    @Before
    @After
    public void removeDeviceDirectories() {
        for (String dir : new String[] {"/ramfs", "/ffs0", "/ffs1", "/cf0"}) {
            delete(new File(dir));
        }
    }

    @Test
    public void movesCrashFilesAndGsmDumpsToCard() throws Exception {
        byte[] core = new byte[3000];
        // The cast wraps every 256 values (256 becomes 0), giving a varied 3000-byte payload, so a
        // truncated or reordered copy fails the comparison.
        for (int i = 0; i < core.length; i++) {
            core[i] = (byte) i;
        }
        write("/ramfs/CRASH_INFO.1", CRASH);
        write("/ramfs/core.42", core);
        // This name is checked below to stay in place and stay off the card.
        write("/ramfs/other", CRASH);
        write("/ffs0/gsm/dump.1", GSM);
        // Since /ffs0/gsm exists, the test expects this dump to be left where it is.
        write("/ffs1/gsm/dump.2", GSM);
        new File("/cf0").mkdir();

        JInternalFrame frame = start();

        assertEquals("Core Dumps 2 Card", frame.getTitle());
        assertEquals("Saved core dumps to memory card\nSaved GSM dumps to memory card\n",
            text(frame));
        assertMoved("/ramfs", "CRASH_INFO.1", CRASH);
        assertMoved("/ramfs", "core.42", core);
        assertMoved("/ffs0/gsm", "dump.1", GSM);
        assertTrue(new File("/ramfs/other").exists());
        assertTrue(new File("/ffs1/gsm/dump.2").exists());
        assertFalse(new File("/cf0/other").exists());
    }

    @Test
    public void fallsBackToFfs1WhenFfs0HasNoGsmDirectory() throws Exception {
        new File("/ramfs").mkdir();
        new File("/ffs0").mkdir();
        write("/ffs1/gsm/dump.7", GSM);
        new File("/cf0").mkdir();

        // The expected text includes two spaces before the second line, so it must match exactly.
        assertEquals("No core dumps to save!\n  Saved GSM dumps to memory card\n", text(start()));
        assertMoved("/ffs1/gsm", "dump.7", GSM);
    }

    @Test
    public void movesNothingWithoutCard() throws Exception {
        write("/ramfs/core.1", CRASH);
        write("/ffs0/gsm/dump.1", GSM);

        assertEquals("Memory card not available. Cannot save core dumps!", text(start()));
        assertTrue(new File("/ramfs/core.1").exists());
        assertTrue(new File("/ffs0/gsm/dump.1").exists());
        // Without a card the test also requires that /cf0 is not created.
        assertFalse(new File("/cf0").exists());
    }

    @Test
    public void failedCrashCopyKeepsFileAndStillSavesGsmDumps() throws Exception {
        write("/ramfs/core.1", CRASH);
        write("/ffs0/gsm/dump.1", GSM);
        // A directory at the target path makes the copy of core.1 fail, while the GSM move must
        // still succeed.
        new File("/cf0/core.1").mkdirs();

        String text = text(start());

        assertTrue(text, text.startsWith("Failed to save core dumps due to "));
        assertTrue(text, text.endsWith("\nSaved GSM dumps to memory card\n"));
        assertTrue(new File("/ramfs/core.1").exists());
        assertMoved("/ffs0/gsm", "dump.1", GSM);
    }

    @Test(expected = XletStateChangeException.class)
    public void refusesToInitializeWithoutContainer() throws Exception {
        // A null container makes getContainer throw UnavailableContainerException; the test
        // expects initXlet to turn that into XletStateChangeException.
        new XletManager(null).run(new CoreDumps2CardXlet());
    }

    /** Runs the xlet over a plain container and returns the frame that it adds. */
    private static JInternalFrame start() throws XletStateChangeException {
        JPanel screen = new JPanel();
        new XletManager(screen).run(new CoreDumps2CardXlet());
        // Assumes the frame is the first component added to the panel.
        return (JInternalFrame) screen.getComponent(0);
    }

    private static String text(JInternalFrame frame) {
        return ((JTextArea) frame.getContentPane().getComponent(0)).getText();
    }

    private static void assertMoved(String from, String name, byte[] bytes) throws IOException {
        assertArrayEquals(bytes, Files.readAllBytes(new File("/cf0", name).toPath()));
        // Counts as moved only if the card copy matches and the source file no longer exists.
        assertFalse(new File(from, name).exists());
    }

    private static void write(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        // Creating parent directories lets a test write a nested path in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children go first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
