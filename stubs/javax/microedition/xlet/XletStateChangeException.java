/*
 * Stand-in for the device's xlet API (javax.microedition.xlet), which belongs to the device's
 * Java runtime and is served by no registry: only what CoreDumps2CardXlet calls.
 */
package javax.microedition.xlet;

/**
 * Thrown by an xlet that cannot make the state change the manager asked for.
 */
public class XletStateChangeException extends Exception {

    public XletStateChangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
