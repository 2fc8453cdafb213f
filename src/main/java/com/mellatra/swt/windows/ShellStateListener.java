/*
 * Records the preferences window's position, size and maximized state in PreferencesWindow's
 * shared prefs node whenever the shell moves or resizes, so the next initWindow can restore them.
 */
package com.mellatra.swt.windows;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;

class ShellStateListener extends ControlAdapter {

	private final PreferencesWindow window;

	/**
	 * constructor
	 * @param window the preferences window to watch
	 */ 
	ShellStateListener(PreferencesWindow window) {
		this.window = window;
	}
	
	public void controlMoved(ControlEvent event) {
		// While the shell is maximized only the flag is stored, so the saved position and size
		// remain those of the normal window.
		if (window.shell.getMaximized()) {
			PreferencesWindow.prefs.putBoolean(PreferencesWindow.LAST_MAXIMIZED, true);
		} else {
			PreferencesWindow.prefs.putBoolean(PreferencesWindow.LAST_MAXIMIZED, false);
			Point location = window.shell.getLocation();
			PreferencesWindow.prefs.putInt(PreferencesWindow.LAST_POSITION_X, location.x);
			PreferencesWindow.prefs.putInt(PreferencesWindow.LAST_POSITION_Y, location.y);
		}
	}
	
	public void controlResized(ControlEvent event) {
		if (window.shell.getMaximized()) {
			PreferencesWindow.prefs.putBoolean(PreferencesWindow.LAST_MAXIMIZED, true);
		} else {
			PreferencesWindow.prefs.putBoolean(PreferencesWindow.LAST_MAXIMIZED, false);
			Point size = window.shell.getSize();
			PreferencesWindow.prefs.putInt(PreferencesWindow.LAST_SIZE_X, size.x);
			PreferencesWindow.prefs.putInt(PreferencesWindow.LAST_SIZE_Y, size.y);
		}
	}
}
