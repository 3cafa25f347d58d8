package frontend;

import creation.ExtendedObjectBuilder;

import framework.Storage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import painting.PaintDeviceImpl;

/**
 * The drawing sits in a scroll pane on the left, with the InspectorPanel on the right.
 */
public class MainPanel extends JPanel {

    private PaintDeviceImpl paintDevice ;
    private JTabbedPane     tabPanel    ;


    public MainPanel(){

        /*
         * init singleton objects
         */

        Settings     settings = Settings.getSettings();
        Storage      storage  = Storage.getStorage();


        //front side paint device where all the graphics are done
        paintDevice = new PaintDeviceImpl();
        // This registration must come before the view position is set and before the zoom slider
        // is used, since both read the device back through Storage.
        storage.registerPaintDevice(paintDevice);

        //set margin
        paintDevice.setOriginMargin(new Point(30,30));
        // The zoom slider in InspectorPanel shows this factor times ten.
        paintDevice.setScaleFactor(settings.getDouble("dispScaleFactor"));

        //origin at the bottom left, y axis pointing up
        paintDevice.setOriginVAlignment(PaintDeviceImpl.VAlignment.BOTTOM);
        paintDevice.setOriginHAlignment(PaintDeviceImpl.HAlignment.LEFT);
        // Together with the bottom-left origin, mirroring makes the y axis point up.
        paintDevice.setMirrorY(true);

        //embed into scroll pane
        JScrollPane scrollPane = new JScrollPane(paintDevice);
            scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
            scrollPane.getVerticalScrollBar().setUnitIncrement(15);
            // The view starts at the bottom of the drawing, where the origin lies.
            scrollPane.getViewport().setViewPosition(
                                new Point(0,((JPanel)Storage.getStorage().getPaintDevice()).getPreferredSize().height));

       /*
        * Build gui
        */
        //init Object Builder
        ExtendedObjectBuilder builder = new ExtendedObjectBuilder(paintDevice);

        //set size
        this.setSize(settings.getInt("frameworkWidth", 500) + 150, settings.getInt("frameworkHeight", 300));

        //build gui
        //init main layout
        this.setLayout(new BorderLayout());

        //build status bar which goes to the right side
        InspectorPanel tabPanel = new InspectorPanel(builder);
            // The listener is added only after InspectorPanel is fully built, so callbacks find
            // its fields set.
            storage.addListener(tabPanel);
        //put both into splitPane
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, tabPanel);
            splitPane.setOneTouchExpandable(true);
            // The drawing starts with 90 percent of the width and also takes 90 percent of any
            // extra space.
            splitPane.setDividerLocation(0.9);
            splitPane.setResizeWeight(0.9);

        //set minimum size for paint device
        paintDevice.setMinimumSize(new Dimension(300,200));

        //add to current panel
        this.add(splitPane, BorderLayout.CENTER);
    }


}
