/*
 * Runs an applet as a standalone desktop program by creating it, calling its lifecycle methods
 * directly and embedding it in an 800 by 600 window.
 */
import frontend.FrameworkAnalyserApplet;

import java.applet.Applet;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class appletloader {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        // Declared final so the anonymous window listener below can capture it.
        final Applet theapplet = new FrameworkAnalyserApplet();
        JFrame theframe = new JFrame("TM-Applet  *Fachwerk*");

        // Calls init then start in applet lifecycle order, both before the frame is shown.
        theapplet.init();
        theapplet.start();

        theframe.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
                theapplet.stop();
                theapplet.destroy();
                System.exit(0);
            }
        });

        theframe.add(theapplet);
        theframe.setSize(800, 600);
        theframe.setVisible(true);
        // Closing the window disposes the frame; windowClosed then stops and destroys the applet
        // and exits the whole JVM.
        theframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
