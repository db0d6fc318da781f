/*
 * Static Swing helpers used across the GUI. They bind a keystroke to a named action, or remove
 * that binding, in the WHEN_IN_FOCUSED_WINDOW maps of a dialog's root pane or of a JComponent.
 * They also add a fallback font, resize every font in the UIManager defaults and switch the Metal
 * theme. update re-applies the current look and feel to a component tree after such changes.
 */
package com.cisco.vlt.gui;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class VltLookAndFeel {

	/** To add a new Key Action mapping to component that contain a Root Pane obejct
	 * @param one is the component that contain a Root Pane or WHEN_IN_FOCUSED_WINDOW
	 * @param key is the key character
	 * @param action is the key process action
	 * @param name is the name of current key
	 * */
	public static void addKeyActionMapping(Component one, int key, Action action, String name) {
		// Binds the key with no modifier.
		addKeyActionMapping(one, key, 0, action, name);
	}
	public static void addKeyActionMapping(Component one, int key, int modifier, Action action, String name) {
		// Without a name there is no key to link the input map entry to the action map entry, so
		// nothing is bound.
		if ((name == null) || (name.length() <= 0)) 
			return;
		
		InputMap inputMap = null; 
		ActionMap actionMap = null;
		
		// JDialog is checked first because it is not a JComponent; its root pane holds the maps.
		// Any other Component type is ignored.
		if (one instanceof JDialog) {
			inputMap = ((JDialog)one).getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			actionMap = ((JDialog)one).getRootPane().getActionMap();						
		} else if (one instanceof JComponent) {
			inputMap = ((JComponent)one).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);  
			actionMap = ((JComponent)one).getActionMap();
		}
		
		if (inputMap != null)
		{
			KeyStroke keyStroke = KeyStroke.getKeyStroke(key, modifier);
			if (keyStroke != null) {
				// Any earlier binding of this keystroke, and any earlier action under this name,
				// is replaced.
				inputMap.remove(keyStroke);
				inputMap.put(keyStroke, name);
				actionMap.remove(name);
				actionMap.put(name, action);
				keyStroke = null;
			}
			inputMap = null;
			actionMap = null;
		}
	}

	/** To remove the key mapping  by the key board key
	 * @param one is the Component that contain a RootPane
	 * @param key is a key board key 
	 * @param name is the name of the current key mapping
	 * */	
	public static void removeKeyActionMapping(Component one, int key, String name) {
		// Removes the binding made with no modifier.
		removeKeyActionMapping(one, key, 0, name);
	}
	public static void removeKeyActionMapping(Component one, int key, int modifier, String name) {
		InputMap inputMap = null;
		ActionMap actionMap = null;
		
		if (one instanceof JDialog) {
			inputMap = ((JDialog)one).getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			actionMap = ((JDialog)one).getRootPane().getActionMap();						
		} else if (one instanceof JComponent) {
			inputMap = ((JComponent)one).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			actionMap = ((JComponent)one).getActionMap();
		}
		
		if (inputMap != null) {		
			// The keystroke binding is always dropped; the action is removed only when a non-empty
			// name is given.
			inputMap.remove(KeyStroke.getKeyStroke(key, modifier));
			if ((name != null) && (name.length() > 0)) 
				actionMap.remove(name);
			inputMap = null;
			actionMap = null;
		}
	}

	/** To update the L&F by calling SwingUtilities.updateComponentTreeUI(...)
	 * @param one is the component to call updateUI().
	 */
	public static void update(Component one) {
		// Walks the whole tree under the component so each part picks up the current theme and
		// font defaults.
		if (one != null)
			SwingUtilities.updateComponentTreeUI(one);
	}
	
	/** To add a default font under the given name in the UIManager if none exists
	 * @param _name is the name of font in the UIManager
	 */
	public static void addFontName(String _name) {
		if (_name != null) {
			Font font = UIManager.getFont(_name);
			// Existing fonts are left alone; only a missing name gets bold 12-point dialog.
			if (font == null) { // If name doesn't exist, then add in
				font = new Font("dialog", Font.BOLD, 12);
				UIManager.put(_name, font);
			}
			font = null;
		}
	}
	
	/** To set the size of all of the fonts in the UIManager defaults
	 * @param _size is the font size of all of the fonts in the UIManager
	 */
	public static void setFontSizeName(float _size) {
		Object key = null;
		Font font = null;
        UIDefaults uid = UIManager.getDefaults();
        Enumeration e = uid.keys();
        while (e.hasMoreElements()) {
        	key = e.nextElement();
        	// getFont returns null for keys whose value is not a Font, so only font entries are
        	// changed.
        	font = uid.getFont(key);
        	if (font != null) {
        		// Keeps name and style and truncates the size to an int, e.g. 11.7 becomes 11.
        		// FontUIResource marks the value as a look-and-feel default.
        		FontUIResource fontResourceNew = new FontUIResource(font.getName(), font.getStyle(), (int)_size);
        		uid.remove(key);
        		uid.put(key, fontResourceNew);
        		fontResourceNew = null;     		
        		font = null;
        	}
        	key = null;
        }
        uid = null;
        e = null;        
	}
	
	/**
	 * To set a new theme for this application
	 * @param theme is the MetalTheme to apply; other objects are ignored
	 */
    public static void setTheme(Object theme) {
        // Null or any object that is not a MetalTheme is ignored.
        if (theme != null 
            && theme instanceof MetalTheme) {
            // The theme must be set before the new MetalLookAndFeel is installed so that it takes
            // effect. Components already on screen still need update to show it.
            MetalLookAndFeel.setCurrentTheme((MetalTheme)theme);            
            try {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            } catch (UnsupportedLookAndFeelException ex) {
                // A failure is only printed; the previous look and feel stays in use.
                System.out.println("Unsupport L&F");
            }
        }
    }
}
