/*
 * Stand-in for the device's xlet API (javax.microedition.xlet), which belongs to the device's
 * Java runtime and is served by no registry: only what CoreDumps2CardXlet implements.
 */
package javax.microedition.xlet;

/**
 * An application that the xlet manager creates and drives through its life cycle.
 */
public interface Xlet {

    void initXlet(XletContext context) throws XletStateChangeException;

    /**
     * The xlet API declares XletStateChangeException here and on destroyXlet.
     */
    void startXlet();

    void pauseXlet();

    void destroyXlet(boolean unconditional);
}
