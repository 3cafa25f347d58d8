package frontend;

import framework.Storage;

import javax.swing.JApplet;

/**
 * This class is used as the interface
 * to connect it to the java applet architecture
 */
public class FrameworkAnalyserApplet extends JApplet{

    private Storage storage;
    private Settings settings;
    private Calculator calculator;


    /**
     * Applet defaults differ from the desktop frame's: 1000 + 150 wide and 800 high when no
     * settings are given.
     */
    public void init(){
        settings = Settings.getSettings();
        // Dumps the settings to standard output at startup.
        print(settings.toString());

        //set size
        this.setSize(
                settings.getInt("frameworkWidth", 1000) + 150,
                settings.getInt("frameworkHeight", 800));

        // Each init builds a new MainPanel, which registers its own paint device with the shared
        // Storage.
        this.add(new MainPanel());
    }

    /**
     * Starts the Java applet
     */
    public void start(){

    }

    /**
     * Stops java applet
     *
     */
    public void stop(){

    }

    /**
     * Prints string to print-out
     *
     */
    private void print(String object){
        System.out.println(object);
    }

}
