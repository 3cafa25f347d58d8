package actions;

import framework.Storage;

import frontend.Settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the open framework: Storage is emptied, and the next save asks for a file again.
 */
public class closeAction extends AbstractAction {
	public closeAction(String name, String tooltip, Integer mnemonic){
        super(name, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
    }
 
    public void actionPerformed(ActionEvent ae){
		Storage.getStorage().reset();
		// Ohne Dateinamen fragt "Speichern" wieder nach einer Datei
		Settings.getSettings().putString("fileName", null);
		Storage.getStorage().repaint();
    }
}
