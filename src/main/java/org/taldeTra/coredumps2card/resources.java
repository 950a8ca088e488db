/*
 * Supplies the window title and the status messages the xlet looks up by key, covering saved,
 * nothing-to-save, failed and no-card outcomes for both core dumps and GSM dumps.
 */
package org.taldeTra.coredumps2card;

import java.util.ListResourceBundle;

/**
 * The resource ListResourceBundle for the Core Dumps 2 Card Xlet
 */
public class resources extends ListResourceBundle {

  /**
   * Keys must match the xlet's getString calls, since a missing key throws
   * MissingResourceException. Failure messages end without a newline because the exception text is
   * appended after them.
   */
  private static final Object[][] contents = new String[][] {
    {"title", "Core Dumps 2 Card"},
    {"saved_msg", "Saved core dumps to memory card\n"},
    {"no_cf_msg", "Memory card not available. Cannot save core dumps!"},
    {"nothing_to_save_msg", "No core dumps to save!\n  "},
    {"failed_to_save_msg", "Failed to save core dumps due to "},
    {"gsm_saved_msg", "Saved GSM dumps to memory card\n"},
    {"gsm_nothing_to_save_msg", "No GSM dumps to save!\n"},
    {"gsm_failed_to_save_msg", "Failed to save GSM dumps due to "}
  };
  /**
   * Returns the contents of this <code>ListResourceBundle</code>.
   */
  public Object[][] getContents() {
    return contents;
  }
}
