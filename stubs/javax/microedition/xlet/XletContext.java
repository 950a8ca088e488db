/*
 * Stand-in for the device's xlet API (javax.microedition.xlet), which belongs to the device's
 * Java runtime and is served by no registry: only what CoreDumps2CardXlet calls.
 */
package javax.microedition.xlet;

import java.awt.Container;

/**
 * What the xlet manager hands an xlet: its screen and a way to end itself.
 */
public interface XletContext {

    /**
     * The xlet API also has notifyPaused, resumeRequest and getXletProperty.
     */
    Container getContainer() throws UnavailableContainerException;

    void notifyDestroyed();
}
