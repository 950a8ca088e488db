/*
 * Stand-in for the device's xlet API (javax.microedition.xlet), which belongs to the device's
 * Java runtime and is served by no registry: only what CoreDumps2CardXlet catches.
 */
package javax.microedition.xlet;

/**
 * Thrown by XletContext.getContainer when the xlet has no container.
 */
public class UnavailableContainerException extends Exception {
}
