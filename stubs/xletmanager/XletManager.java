/*
 * Stand-in for the device's xlet manager, part of the device's Java runtime and served by no
 * registry: it creates an xlet, hands it a context over a container, calls initXlet then
 * startXlet, and disposes the container when the xlet calls notifyDestroyed.
 */
package xletmanager;

import java.awt.Container;
import java.awt.Window;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.swing.JFrame;

/**
 * Runs one xlet over one container.
 */
public final class XletManager implements XletContext {

    private final Container container;

    public XletManager(Container container) {
        this.container = container;
    }

    /**
     * Starts the xlet named by args[0] in a 400x300 frame, on the calling thread.
     */
    public static void main(String[] args) throws Exception {
        Xlet xlet = (Xlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        JFrame frame = new JFrame();
        frame.setSize(400, 300);
        new XletManager(frame).run(xlet);
    }

    /**
     * Calls initXlet then startXlet on the calling thread.
     */
    public void run(Xlet xlet) throws XletStateChangeException {
        xlet.initXlet(this);
        xlet.startXlet();
    }

    public Container getContainer() throws UnavailableContainerException {
        if (container == null) {
            throw new UnavailableContainerException();
        }
        return container;
    }

    public void notifyDestroyed() {
        if (container instanceof Window) {
            ((Window) container).dispose();
        }
    }
}
