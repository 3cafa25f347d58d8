/*
 * Swing action that carries a label, tooltip and mnemonic for a calculation command; its handler
 * does nothing.
 */
package actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class doCalculationAction extends AbstractAction {
	public doCalculationAction(String name, String tooltip, Integer mnemonic){
        super(name, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
    }
 
    public void actionPerformed(ActionEvent ae){
    }
}
