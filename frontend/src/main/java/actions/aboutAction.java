/*
 * Shows an information window when the action fires. Each call builds a new frame that holds an
 * HTML-formatted label and a close button. The button's action disposes of that same frame. The
 * window is sized with pack() from the preferred sizes set here and then made visible.
 */
package actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class aboutAction extends AbstractAction {
	/**
	 * The name goes to the superclass with no icon. The tooltip and mnemonic are stored under the
	 * standard Action keys, which buttons and menu items built from this action read.
	 */
	public aboutAction(String name, String tooltip, Integer mnemonic){
        super(name, null);
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
    }
 
    // Diese Methode wird beim Drücken eines Buttons der zugeordneten
    // Toolbar ausgeführt.
	public void actionPerformed(ActionEvent ae){
		// The frame is final so that the anonymous close action below can reach it. A new frame is
		// created on every click, so repeated clicks open several windows.
		final JFrame frame = new JFrame("Info");
		// DISPOSE_ON_CLOSE releases this window only, rather than ending the program.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setPreferredSize(new Dimension(280, 420));
		frame.setLocation(new Point(100, 100));
		frame.setLayout(new BorderLayout());
		JLabel message = new JLabel();
		// Together with the 20-pixel empty border on each side, this preferred size is what pack()
		// uses to lay out the centre area.
		message.setPreferredSize(new Dimension(250, 350));
		message.setOpaque(true);
		message.setBorder(new EmptyBorder(20, 20, 20, 20));
		
		// JLabel renders the text as HTML because the string starts with "<html>"; the leading
		// empty string only starts the concatenation.
		message.setText("" +
				"<html>" +
				"<center>" +
				"<font size='5'><b>Fachwerksanalyse</b></font><br>" +
				"<font size='3'>(c) 2008 Max Mustermann</font>" +
				"</center><br><br>" +
				"<font size='2'>" +
				"Dieses Programm entstand im Rahmen einer Projektarbeit im Sommersemester 2008 am Lehrstuhl für Beispielstatik der Musterhochschule Nordstadt. Weitere Infos:<br><br>" +
				"<b>www.fachwerk.example/applets<br>" +
				"max.mustermann(at)mail.example</b>" +
				"<br><br>" +
				"Musterhochschule Nordstadt<br>" +
				"Fakultät für Maschinenwesen<br>" +
				"Lehrstuhl für Beispielstatik<br>" +
				"Musterweg 1<br>" +
				"D-00000 Nordstadt" +
				"<br><br>" +
				"Tel: +49 (0) 00 000 00000<br>" +
				"Fax: +49 (0) 00 000 00001<br><br>" +
				"</font>" +
				"</html>");

		// The action's name becomes the button text.
		Action closeAction = new AbstractAction("Schließen") {
			public void actionPerformed(ActionEvent ae) {
				// Schließt das Fenster und gibt es frei
				frame.dispose();
			}
		};
		JButton closeButton = new JButton(closeAction);
		
		frame.add(message, BorderLayout.CENTER);
		frame.add(closeButton, BorderLayout.SOUTH);
		
		// pack() must run before setVisible so that the frame takes its size from the preferred
		// sizes above.
		frame.pack();
		frame.setVisible(true);
    }
}
