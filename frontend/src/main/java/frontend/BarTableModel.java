package frontend;

import framework.Bar;
import framework.Storage;
import framework.StorageListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**
 * Table of bar forces with one row per bar, in the order of Storage.getBarsArray(). It is filled
 * only while Storage reports the framework as calculated.
 */
public class BarTableModel extends DefaultTableModel implements StorageListener{
    private String[] columnNames = {"Stab", "", "Kraft"};
    private ArrayList<Double> magnitudes;

    public BarTableModel(){
        Storage.getStorage().addListener(this);
        magnitudes = new ArrayList<Double>();

        refresh();
    }

    public void refresh(){
        //check if values are even available
        if(Storage.getStorage().isCalculated()){
            //clear list before re-entering the values
            magnitudes.clear();

            //get data
            for(Bar b : Storage.getStorage().getBarsArray()){
                // Only force 0 of each bar is read. Row r therefore holds the bar at position r in
                // the bars list.
                magnitudes.add(new Double(b.getMagnitude(0)));
            }

            //fire change event
            super.fireTableDataChanged();
        }
    }
    public void frameworkChanged(){}

    @Override
    public void calculated(boolean calculated) {
        //will call refresh function
        refresh();
    }

    @Override
    public void metaDataChanged(Set<Map.Entry<String, String>> meta) {
    }

    public int getColumnCount(){
        return 3;
    }

    public int getRowCount(){
        // The null check covers calls made before the constructor has assigned the list, since the
        // listener is registered first.
        return (magnitudes != null) ? magnitudes.size() : 0;
    }

    @Override
    public String getColumnName(int c){
        return columnNames[c];
    }

    public Object getValueAt(int r, int c){

        //the return value is calculated by a simple switch table
        double m = magnitudes.get(r).doubleValue();

        switch(c){
            case 0:
                //this column will just contain the index
                return new Integer(r);
            case 1:
                //Zug oder Druck?
                return ((m >= 0) ? ((m == 0) ? "Null" : "Zug") : "Druck") + "stab";
            case 2:
                //return magnitudes
                //require casting from primitive double to object type (double to Double)
                return new Double(m);
            default:
                return 0;
        }
    }

    @Override
    public Class<?> getColumnClass(int c){
        //get class object of the wrapper type of each column
        switch(c){
            case 0:
                //this column will just contain the index
                return new Integer(0).getClass();
            case 1:
                //Zug oder Druck?
                return new String().getClass();
            case 2:
                //return magnitudes
                return new Double(0).getClass();
            default:
                return new Object().getClass();
        }
    }

    @Override
    public boolean isCellEditable(int r, int c){
        return false;
    }
}
