/*
 * Saves the current framework as XML. If a "fileName" setting exists, that file is written without
 * asking. Otherwise a save dialog opens in "dialogDirName". A DOMWriter composes the document,
 * echoes it to the console and writes it to the chosen file. Failures appear in an error dialog.
 */
package actions;

import frontend.Settings;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import xmlparser.DOMWriter;

public class saveAction extends AbstractAction {
	public saveAction(String name, String tooltip, Integer mnemonic){
        super(name, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
    }
 
    public void actionPerformed(ActionEvent ae){
    	File f;
		// The default of null means "no file yet" and makes the dialog appear.
		String fileName = Settings.getSettings().getString("fileName", null);
		if (fileName == null) {
			JFileChooser jfc = new JFileChooser();
			jfc.setDialogTitle("Fachwerk speichern ...");
			jfc.setCurrentDirectory(new File(Settings.getSettings().getString("dialogDirName")));
			jfc.setFileFilter(new FileFilter() {
				public boolean accept(File file) {
					return file.getName().toLowerCase().endsWith(".xml")
							|| file.isDirectory();
				}

				public String getDescription() {
					return "Fachwerke (*.xml)";
				}
			});
			// Cancelling the dialog returns before any file is created.
			if (jfc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			f = jfc.getSelectedFile();
		}
		else {
			f = new File(fileName);
		}
    	
		try {
			// A missing target file is created empty before the writer runs.
			if (!f.exists()) {
				f.createNewFile();
			}
			System.out.println(f.getAbsolutePath());
			if (f != null) {
				DOMWriter dom = new DOMWriter();
		    	// compose() fills the writer before both output calls use it.
		    	dom.compose();
		    	dom.saveToConsole();
				dom.saveToFile(f.getAbsolutePath());
			}
		} catch (Exception e) {
			System.out.println("Error:");
			System.out.println(e.getMessage());
			JOptionPane.showMessageDialog(null, "Das Fachwerk konnte nicht gespeichert werden:\n" + e.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
    }
}
