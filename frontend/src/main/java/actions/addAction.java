/*
 * Starts interactive creation of a framework element. Each instance is bound to one ElementType at
 * construction. On actionPerformed, it hands a freshly built element of that kind to the
 * ObjectBuilder, which then drives the creation. The nested enum also maps lowercase query strings
 * to types.
 */
package actions;

import creation.ObjectBuilder;

import destruct.FrameworkElementDestructor;

import framework.Bar;
import framework.Bearing;
import framework.Force;
import framework.Joint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import storage.StorageDevice;

public class addAction extends AbstractAction {
	/**
	 * Receives the new element on each action; set by every constructor.
	 */
	ObjectBuilder builder;
	/**
	 * Assigned only by the constructor that takes a StorageDevice; the other constructors leave it
	 * null.
	 */
	StorageDevice storage;
	
	// Erstellen eines Elements
    public addAction(ElementType type, ObjectBuilder builder, StorageDevice storage, String name, String tooltip, Integer mnemonic){
        super(name, null);
        this.type = type;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
        
        this.builder = builder;
        this.storage = storage;
    }    
    
	// Erstellen eines Elements
    public addAction(ElementType type, ObjectBuilder builder, String name, String tooltip, Integer mnemonic){
        super(name, null);
        this.type = type;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
        
        this.builder = builder;
    }    
        
	// Erstellen eines Elements
    public addAction(ElementType type, ObjectBuilder builder, String name, String tooltip, Icon icon){
        // This variant sets an icon but no MNEMONIC_KEY.
        super(name, icon);
        this.type = type;
        putValue(SHORT_DESCRIPTION, tooltip);
        
        this.builder = builder;
    
    }
    
	// Erstellen eines Elements
    public addAction(ElementType type, ObjectBuilder builder, String name, String tooltip, Icon icon, Integer mnemonic){
        super(name, icon);
        this.type = type;
        putValue(SHORT_DESCRIPTION, tooltip);
        putValue(MNEMONIC_KEY, mnemonic);
        
        this.builder = builder;
    }
    // ENUMERATION
	public enum ElementType
	{
	    /**
	     * NULL is the fallback that identify returns for unrecognised text; actionPerformed
	     * ignores it.
	     */
	    FORCE, BAR, FIXED, FLOATING, DESTRUCTOR, JOINT, NULL;
	    
	    // Methode zur Identifizierung eines Query-Strings
	    public static ElementType identify(String text)
	    {
	        // The comparison ignores case because the text is lowercased first, so "Bar" and "BAR"
	        // both give BAR. Any text not matched below, including "joint", falls through to NULL.
	        if (text.toLowerCase().equals("bar")) return BAR;
	        
	        if (text.toLowerCase().equals("fixed")) return FIXED;
	        if (text.toLowerCase().equals("floating")) return FLOATING;
	        
	        if (text.toLowerCase().equals("destructor")) return DESTRUCTOR;
	        
	        // "joint" wird hier nicht als eigener Typ erkannt
	        if (text.toLowerCase().equals("joint")) {}
	        
	        if (text.toLowerCase().equals("force")) return FORCE;
	        
	        return NULL;
	    }
	}
	private ElementType type;
 
    public void actionPerformed(ActionEvent ae){
    	// Each case passes a new, unconfigured element, so separate clicks never share state. NULL
    	// takes the default branch and starts nothing.
    	switch (type) {
    	case FORCE:
    		// Erstellen einer Kraft
    		builder.startCreation(new Force(), null);
            break;
    	case BAR:
    		// Erstellen eines Stabs
    		builder.startCreation(new Bar(), null);
            break;

    	case FIXED:
    		// Erstellen eines fixen Auflagers
    		builder.startCreation(new Bearing("FIXED"), null);
            break;
		case FLOATING:
			// Erstellen eines verschieblichen Auflagers
			builder.startCreation(new Bearing("FLOATING"), null);
            break;
		case DESTRUCTOR:
			// Erstellen eines Destructors
			builder.startCreation(new FrameworkElementDestructor(), null);
			break;
		case JOINT:
			// Erstellen eines Knotens
			builder.startCreation(new Joint(), null);
			break;
        default:
        	break;
    	}
    }
}
