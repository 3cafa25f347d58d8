package frontend;

import Jama.Matrix;

import actions.aboutAction;
import actions.addAction;
import actions.closeAction;
import actions.loadAction;
import actions.saveAction;

import creation.ObjectBuilder;

import framework.Storage;
import framework.StorageListener;

import icons.BarIcon;
import icons.DeleteIcon;
import icons.FixedIcon;
import icons.FloatingIcon;
import icons.ForceIcon;
import icons.JointIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

import painting.PaintDeviceImpl;

/**
 * Right-hand panel with a creation tab and an analysis tab. It listens to Storage for element
 * counts, the calculated state and metadata, and to its own zoom slider.
 */
public class InspectorPanel extends JPanel implements ChangeListener, StorageListener{

    //GUI components
    protected JLabel        statusLabel;
    /**
     * These fields are assigned during construction and are read by the Storage callbacks. The
     * panel must be fully built before it is added as a listener.
     */
    protected JTextArea     metaLabel;
    protected JSlider       zoomSlider;
    protected JSplitPane    splitPane;
    protected JPanel        labelPanel;

    /*
     * Custom class to change column cell rendering method
     */
    static class BarNameRenderer extends DefaultTableCellRenderer{

        public BarNameRenderer(){
            setHorizontalAlignment(JLabel.CENTER);
        }

        @Override
        public void setValue(Object o){
            // Null gives an empty cell; otherwise the value is prefixed, e.g. 4 becomes "S4".
            setText((o == null) ? "" : "S" + o);
        }

    }

    static class ForceRenderer extends DefaultTableCellRenderer{

        public ForceRenderer(){
            setHorizontalAlignment(JLabel.RIGHT);
        }

        @Override
        public void setValue(Object o){
            // Values are cast to Double, so only columns holding Double values may use this
            // renderer. For example, 1234.56789 is shown as "1234.568 N".
            setText((o == null) ? "" : String.format("%1$5.3f N", (Double)o));
            // The tooltip shows ten decimals, while the cell text is rounded to three.
            setToolTipText(String.format("%1$.10f N", (Double)o));
        }

    }

    /**
     * Creates the InspectorPanel
     *
     * @param builder Object builder to be fed into the
     *        action used for new elements
     */
    public InspectorPanel(ObjectBuilder builder){
        //basic layout
        setLayout(new BorderLayout());

        //this will be used as a tab panel
        JTabbedPane tabPane = new JTabbedPane();


        /*
         * define panels
         */
        //first panel which pertains to the creation of the framework

        JPanel create = new JPanel();
            create.setOpaque(true);

        JPanel analyse = new JPanel();
            analyse.setOpaque(true);

        //build buttons and stuff
        buildTabs(builder, create, analyse);

        //add to tabbed panel
        tabPane.addTab("Erzeugen", create);
        tabPane.addTab("Analysieren", analyse);

        //add tabbed panel
        add(tabPane, BorderLayout.CENTER);

        /*
         * build the bottom panel
         */
        //bottom panel
        JPanel bottomPanel = new JPanel();
            bottomPanel.setPreferredSize(new Dimension(200,50));

        //slider
        zoomSlider = new JSlider(10, 100);
        // The slider range 10 to 100 maps to scale factors 1.0 to 10.0. With the default setting
        // of 3 the initial value is 30.
        zoomSlider.setPreferredSize(new Dimension(150,50));

        //slider value is ten times the scale factor
        zoomSlider.setValue((int)Math.round((Settings.getSettings().getDouble("dispScaleFactor", 3) * 10)));

        // The listener is added after the initial value is set, so setting it fires no
        // stateChanged before Storage has a paint device to cast.
        zoomSlider.addChangeListener(this);

        // No icon is passed, so the button shows only its text.
        JButton btnInfo = new JButton(new aboutAction("Info", "Informationen über dieses Programm anzeigen", null));

        bottomPanel.add(zoomSlider);
        bottomPanel.add(btnInfo);
        //add to main panel
        add(bottomPanel, BorderLayout.SOUTH);

        //mega small width
        setMinimumSize(new Dimension(175, 300));

        setPreferredSize(new Dimension(175, 300));
        // Minimum, preferred and maximum are all set to 175 by 300. This fixes the width the split
        // pane in MainPanel can give this panel.
        setMaximumSize(new Dimension(175, 300));
    }

    /**
     * Fills both tabs and assigns statusLabel, metaLabel, splitPane and labelPanel, which the
     * listener methods read later.
     */
    private void buildTabs(ObjectBuilder builder, JPanel create, JPanel analyse){
        //set layout
        create.setLayout(new BoxLayout(create, BoxLayout.PAGE_AXIS));

        //set its border as a EmptyBorder
        create.setBorder(new EmptyBorder(10,0,0,5));

        /* Action bar
         * Small pane containing buttons
         * to load, save and close
         */
        JToolBar actionBar = new JToolBar();
            actionBar.setFloatable(false);

        //action to print the Storage object as String
        Action stringAct = new AbstractAction("i") {
            public void actionPerformed(ActionEvent ev) {
                // Dumps the whole Storage as text to standard output.
                System.out.println(Storage.getStorage().toString());
            }
        };

        //add action
        actionBar.add(stringAct);

        actionBar.addSeparator();

        //load action button
        loadAction loadAct = new loadAction("Laden",
                    "ein neues Fachwerk laden",
                    //no mnemonic
                    null
                );

        //close Action button
        closeAction closeAct = new closeAction("Schließen",
                                "Fachwerk schließen",
                                    //no mnemonic
                                    null
                                );

        //save Action button
        saveAction saveAct = new saveAction("Speichern",
                                "Fachwerk abspeichern",
                                    //no mnemonic
                                    null
        );

        actionBar.add(loadAct);
        actionBar.add(saveAct);
        actionBar.add(closeAct);

        /*
         * Creation Bar
         * Small pane containing buttons to add elements and
         * modify them
         *
         */

        JToolBar creationBar = new JToolBar();
            creationBar.setFloatable(false);

            creationBar.setBorder(new EmptyBorder(10,0,0,0));

            // Mnemonics on this bar are Y, X and S; the force bar uses A, Q and D. Keep them
            // distinct across both bars.
            creationBar.setPreferredSize(new Dimension(200,60));

        //fixed bearing
        addAction addFixedAction = new addAction(addAction.ElementType.FIXED,
                                        builder,
                                        "Fest",
                                        "ein festes Auflager hinzufügen",
                                        //new icon
                                        new FixedIcon(),
                                        KeyEvent.VK_Y);


        //floating bearing
        addAction addFloatingAction = new addAction(addAction.ElementType.FLOATING,
                                        builder,
                                        "Los",
                                        "ein loses Auflager hinzufügen",
                                        //new icon
                                        new FloatingIcon(),
                                        KeyEvent.VK_X);

        //bar
        addAction addBarAction = new addAction(addAction.ElementType.BAR,
                                        builder,
                                        "Stab",
                                        "einen Stab hinzufügen",
                                        //new icon
                                        new BarIcon(),
                                        KeyEvent.VK_S);

        //add buttons
        creationBar.add(addFixedAction);
        creationBar.add(addFloatingAction);
        creationBar.addSeparator();
        creationBar.add(addBarAction);

        /*
         * Force Bar
         * Small pane containing buttons to add forces
         * and joints and to remove elements
         *
         */

        JToolBar forceBar = new JToolBar();
        forceBar.setFloatable(false);

        //force
        addAction addForceAction = new addAction(addAction.ElementType.FORCE,
                                        builder,
                                        "Kraft",
                                        "eine Kraft hinzufügen",
                                        //new icon
                                        new ForceIcon(),
                                        KeyEvent.VK_A);

        //joint
        addAction addJointAction = new addAction(addAction.ElementType.JOINT,
                                        builder,
                                        "Gelenk",
                                        "ein Gelenk in einen Stab einfügen",
                                        //new Icon
                                        new JointIcon(),
                                        KeyEvent.VK_Q);

        //element remover
        addAction delAction = new addAction(addAction.ElementType.DESTRUCTOR,
                                        builder,
                                        "Element entfernen",
                                        "entfernt ein Element",
                                        //new Icon
                                        new DeleteIcon(),
                                        KeyEvent.VK_D);


        forceBar.add(addForceAction);
        forceBar.addSeparator();
        forceBar.add(addJointAction);
        forceBar.addSeparator();
        forceBar.add(delAction);

        /*
         * Calc bar
         * Small pane which contains only the calculate button
         */
        JToolBar calcBar = new JToolBar();
            calcBar.setFloatable(false);

        Action calAction = new AbstractAction("Berechnen!") {

            public void actionPerformed(ActionEvent arg0) {
                // A null result covers an empty framework, a rank-deficient system and any failure
                // while solving. All of these show the same message.
                Matrix m = Calculator.getCalculator().calculate();

                if(null == m){
                    JOptionPane.showMessageDialog(null,"Das Fachwerk ist statisch unbestimmt.");
                }

            }

        };

        //add
        calcBar.add(calAction);

        /*
        * Status Bar
        */
        JPanel statusPanel = new JPanel();
        statusPanel.setOpaque(true);
        statusPanel.setPreferredSize(new Dimension(150,500));
        //because there needs to be a little space
        statusPanel.setBorder(new EmptyBorder(50,5,5,5));


        //status label
        statusLabel = new JLabel();
            statusLabel.setFont(new Font("Arial", Font.PLAIN, 12));

        //meta data
        metaLabel = new JTextArea();
            metaLabel.setBorder(new EmptyBorder(10,0,0,0));
            metaLabel.setBackground(statusPanel.getBackground());
            metaLabel.setFont(new Font("Arial", Font.PLAIN, 12));
            //because the text needs to wrap
            metaLabel.setPreferredSize(new Dimension(200,300));

            //properties
            metaLabel.setLineWrap(true);
            metaLabel.setEditable(false);
            metaLabel.setWrapStyleWord(true);

        //and immediately add to panel
        statusPanel.add(statusLabel);
        statusPanel.add(metaLabel);

        //add everything
        create.add(actionBar);
        create.add(creationBar);
        create.add(forceBar);
        create.add(calcBar);
        create.add(statusPanel);

        //Analyse tab

        analyse.setLayout(new BoxLayout(analyse, BoxLayout.PAGE_AXIS));
        //set its border as a EmptyBorder
        analyse.setBorder(new EmptyBorder(10,0,0,5));

        JToolBar analyseBar = new JToolBar();
        analyseBar.setFloatable(false);
        analyseBar.setMinimumSize(new Dimension(200,50));

        //add calculate button
        //build action
        Action calAct = new AbstractAction("Berechnen!") {
            public void actionPerformed(ActionEvent arg0) {
                // This does the same as the creation tab's button, so users can recalculate from
                // either tab.
                Matrix m = Calculator.getCalculator().calculate();

                if(null == m){
                    JOptionPane.showMessageDialog(null,"Das Fachwerk ist statisch unbestimmt.");
                }
               
            }
        };

        //add to panel
        analyseBar.add(calAct);

        /* Two tables containing force data
         * (1) Bearings
         * (2) Bars
         */

        //bearing table
        JTable bTable = new JTable(new BearingTableModel());
        bTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        bTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        // ForceRenderer needs Double values. BearingTableModel returns Double for column 1.
        bTable.getColumnModel().getColumn(1).setCellRenderer(new ForceRenderer());

        //bar table
        JTable baTable = new JTable(new BarTableModel());
        baTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        baTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        baTable.getColumnModel().getColumn(2).setPreferredWidth(70);

        //set cell renderer
        baTable.getColumnModel().getColumn(0).setCellRenderer(new BarNameRenderer());
        // Column 0 holds the Integer row index for BarNameRenderer. Column 2 holds Double for
        // ForceRenderer.
        baTable.getColumnModel().getColumn(2).setCellRenderer(new ForceRenderer());

        //scroll pane
        JScrollPane bScroll = new JScrollPane(bTable);
            bScroll.setMinimumSize(new Dimension(150,90));

        JScrollPane baScroll = new JScrollPane(baTable);

        //combine in a split pane
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, bScroll, baScroll);
            splitPane.setPreferredSize(new Dimension(400,350));

            splitPane.setAlignmentX(JSplitPane.CENTER_ALIGNMENT);
            splitPane.setBorder(new EmptyBorder(0,0,0,0));
            splitPane.setOneTouchExpandable(true);
            splitPane.setDividerLocation(0.2);
            // The upper bearing table gets 20 percent of any extra height, and the bar table the
            // rest.
            splitPane.setResizeWeight(0.2);
            // Hidden until Storage reports a calculation, so no empty tables are shown.
            splitPane.setVisible(false);

        /*
         * Legend of the bar colours
         *
         * Druckstab
         * Nullstab
         * Zugstab
         */
        analyse.add(analyseBar, BorderLayout.NORTH);
        analyse.add(splitPane, BorderLayout.CENTER);
        
        //add this label panel after the split pane
        labelPanel = new JPanel();
            JLabel l1 = new JLabel("Druckstab");
                // Legend text and colours: blue for compression, grey for zero-force bars, green
                // for tension.
                l1.setForeground(new Color(0,0,250));
            JLabel l2 = new JLabel("Nullstab");
                l2.setForeground(new Color(80,80,80));
            JLabel l3 = new JLabel("Zugstab");
                l3.setForeground(new Color(0,200,0));

            labelPanel.add(l1);
            labelPanel.add(Box.createHorizontalGlue());
            labelPanel.add(l2);
            labelPanel.add(Box.createHorizontalGlue());
            labelPanel.add(l3);

            // This is shown and hidden together with the split pane in calculated().
            labelPanel.setVisible(false);

        //add to pane
        analyse.add(labelPanel);
    }

    /*
     * Storage listener implementation
     */

    /**
     * Called by Storage when a value changed
     *
     */
    public void frameworkChanged(){
        //get storage
        Storage s = Storage.getStorage();

        //refresh counters in label
        statusLabel.setText(String.format(
                    "<html><center>%s Auflager, %s Knoten<br>%s Stäbe<br><br>%s externe Kräfte</html>",

                    s.getBearingsArray().size(),
                    s.getJointsArray().length,
                    s.getBarsArray().size(),

                    s.getExternalForcesArray().size()

                )
        );
    }

    /**
     * Storage listener implementation;
     * called when the calculated state changed
     * 
     */
    public void calculated(boolean calculated) {
        //show the tables and the legend only if there are values
        splitPane.setVisible(calculated);
        // Both parts are toggled together. doLayout on the parent lays out the analysis tab again
        // right away for the new visibility.
        labelPanel.setVisible(calculated);

        //lay out the analyse panel again
        splitPane.getParent().doLayout();

        //the tables will be refreshed by their own models
    }

    /**
     * Builds one text block from the entries in the set's iteration order. An empty set clears the
     * area.
     */
    public void metaDataChanged(Set<Map.Entry<String, String>> meta) {
        //parse data into string
        String metaStr = new String();

        //add all in one order
        for(Map.Entry<String, String> i : meta){
            // Each entry becomes " > key:", a newline, the value, then a blank line. For example,
            // key a with value b gives " > a:\nb\n\n".
            metaStr += " > " + i.getKey() + ":\n" + i.getValue() + "\n\n";
        }

        metaLabel.setText(metaStr);
    }
    

    /**
     * Receives changes of the zoom slider
     *
     */
    public void stateChanged(ChangeEvent earg){
       //which object caused the event
       JSlider jSlider = null;

        // Only the zoom slider's events are handled; any other source is ignored.
        if ( !( earg.getSource().equals(zoomSlider) ) ) return;

        // The slider value is divided by ten, e.g. 25 becomes a scale factor of 2.5. The cast
        // requires Storage's paint device to be the PaintDeviceImpl registered by MainPanel.
        jSlider = (JSlider)earg.getSource();

        //forward the scale factor to the paint device
        int val = jSlider.getValue();
        ((PaintDeviceImpl)Storage.getStorage().getPaintDevice()).setScaleFactor(val/10.0d);

        //repaint 
        Storage.getStorage().repaint();

    }
}
