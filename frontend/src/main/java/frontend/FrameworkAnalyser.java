package frontend;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 *
 * This is the main class which starts the program
 * in its own frame
 *
 */
public class FrameworkAnalyser {
    
    public static void main(String[] args) {
        //build the GUI on the event dispatch thread
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    createAndShowGUI();
                }
            }
        );
    }

    /**
     * Called only through invokeLater from main, so all Swing objects are created on the event
     * thread.
     */
    private static void createAndShowGUI()
    {

        //create frame
        JFrame frame = new JFrame();
        //exit the program when the frame is closed
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);


        //build window and add panels
        MainPanel panel = new MainPanel();
        // The frame's preferred size is the framework size plus 150 in width. With no settings
        // that is 950 by 300, and pack uses it.
        frame.getContentPane().add(panel);

        //resize it to fit the canvas
        //use settings class to read defined default width and height
        frame.setPreferredSize(
                new Dimension(
                        Settings.getSettings().getInt("frameworkWidth", 800) + 150,
                        Settings.getSettings().getInt("frameworkHeight", 300)
                )
        );

        //pack size of all elements
        frame.pack();
        //show frame
        frame.setVisible(true);
    }
}
