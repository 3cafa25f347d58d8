/*
 * Table model that shows the bearing reaction forces from the shared Storage once it holds
 * calculated values. It registers as a storage listener, and each calculated notification rebuilds
 * two parallel lists: one row label and one magnitude per bearing force. It then tells the table
 * to redraw.
 */
package frontend;

import framework.Bearing;
import framework.Storage;
import framework.StorageListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import library.Library;

public class BearingTableModel extends DefaultTableModel implements StorageListener{
    private String[] columnNames = {"Lagerkomponente", "Kraft"};
    private ArrayList<String>   names      ;
    private ArrayList<Double>   magnitudes ;

    public BearingTableModel(){
        Storage.getStorage().addListener(this);
        names = new ArrayList<String>();
        magnitudes = new ArrayList<Double>();

        // Fills the rows at once if Storage was already calculated before this model was built.
        refresh();
    }

    /**
     * While Storage is not calculated, the lists keep their previous rows; only a calculated
     * Storage clears and refills them.
     */
    public void refresh(){
        //check if values are even available
        if(Storage.getStorage().isCalculated()){
            //clear lists before re-entering the values
            names.clear();
            magnitudes.clear();

            //get data
            for(Bearing b : Storage.getStorage().getBearingsArray()){
                // Forces run from the last index down, so a two-force bearing gives its x row
                // (index 1) before its y row (index 0). Each label is "F", the letter for the
                // bearing's storage index, and the axis.
                for(int i = b.getForceCount() -1; i >= 0; --i){
                    names.add("F" +
                            Library.IntToUpperCaseChar(Storage.getStorage().bearingIndexOf(b)) +
                             ((i == 0) ? "y" : "x"));
                    magnitudes.add(new Double(b.getMagnitude(i)));
                }
            }

            //fire change event
            super.fireTableDataChanged();
        }
    }
    public void frameworkChanged(){}
    public void metaDataChanged(Set<Map.Entry<String, String>> meta){}

    @Override
    public void calculated(boolean calculated) {
        //will call refresh function
        refresh();
    }

    public int getColumnCount(){
        return 2;
    }

    public int getRowCount(){
        // names stays null until the constructor body assigns it, so any earlier call reports zero
        // rows.
        return (names != null) ? names.size() : 0;
    }

    @Override
    public String getColumnName(int c){
        return columnNames[c];
    }

    /**
     * Row r reads the same index from both lists, so refresh must always add a name and a
     * magnitude together.
     */
    public Object getValueAt(int r, int c){
        switch(c){
            case 0:
                return names.get(r);
            case 1:
                return magnitudes.get(r);
            default:
                return 0;
        }
    }

    public boolean isCellEditable(int r, int c){
        return false;
    }

    @Override
    public Class<?> getColumnClass(int c){
        //get class object of the wrapper type of each column
        switch(c){
            case 0:
                return new String().getClass();
            case 1:
                return new Double(0).getClass();
            default:
                return new Object().getClass();
        }
    }
}
