/*
 * Lets the user pick an XML framework file and loads it with a DOMReader. The dialog opens in the
 * directory stored under "dialogDirName". After a successful read, the chosen path is stored under
 * "fileName", which saveAction uses as its default target. Any exception is reported in an error
 * dialog.
 */
package actions;

import frontend.Settings;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import xmlparser.DOMReader;

public class loadAction extends AbstractAction {
	public loadAction(String name, String tooltip, Integer mnemonic){
        super(name, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
    }
 
    public void actionPerformed(ActionEvent ae){
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Fachwerk laden ...");
		jfc.setCurrentDirectory(new File(Settings.getSettings().getString("dialogDirName")));
		// Accepting directories lets the user navigate folders. Files match ".xml" regardless of
		// case, for example "Truss.XML".
		jfc.setFileFilter(new FileFilter(){
			public boolean accept(File file){
				// Nur XML-Dateien und Verzeichnisse
				return file.getName().toLowerCase().endsWith(".xml") || file.isDirectory();
				}
			public String getDescription(){
				return "Fachwerke (*.xml)";
			}
		});
		try {
			// Cancel or a dialog error returns before anything is read or stored.
			if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			File f = jfc.getSelectedFile();
			DOMReader reader = new DOMReader();
			System.out.println(f.getAbsolutePath());
			if (f != null) {
				reader.processWithDOM(f.getAbsolutePath());
			}
			// This line runs only after processWithDOM returns without throwing, so a failed load
			// leaves the previous path in place.
			Settings.getSettings().putString("fileName", f.getAbsolutePath());
		} catch (Exception e) {
			System.out.println("Error:");
			System.out.println(e.getMessage());
			// The exception's message is appended to the dialog text and may be null.
			JOptionPane.showMessageDialog(null, "Das Fachwerk konnte nicht geladen werden:\n" + e.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}	

    }
}
