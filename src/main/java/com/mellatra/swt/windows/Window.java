package com.mellatra.swt.windows;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * An abstract class that will give common functionality to all windows
 */ 
public abstract class Window {

	protected Shell parent;
	protected Shell shell;
	
	/**
	 * constructor
	 */
	public Window() {
		super();
	}
	
	/**
	 * constructor
	 */
	public Window(Shell parent) {
		super();
		this.parent = parent;
	}

	/**
	 * shows a window: opens the shell and processes window events until the shell is disposed
	 */
	public void show() {
		shell.open();
		Display display = parent.getDisplay();
		// Blocks the caller until the shell is disposed, dispatching events and sleeping while
		// none are queued.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
			display.sleep();
		}
	}
	
	/**
	 * centers the window on the parent shell
	 */
	protected void center() {
		Point parentLoc = parent.getLocation();
		Point parentSize = parent.getSize();
		Point shellSize = shell.getSize();
		
		// Uses integer halves of the size difference. For example, a parent at x 100 that is 800
		// wide, with a 400 wide shell, gives x 300.
		shell.setLocation(parentLoc.x + (parentSize.x - shellSize.x) / 2,
			parentLoc.y + (parentSize.y - shellSize.y) / 2);
	}

	/**
	 * initialises all of the widgets inside a window
	 */ 
	protected abstract void initWidgets() throws Exception;
	
	/**
	 * disposes the widgets that were created in initWidgets().
	 */
	protected abstract void disposeWidgets();
	
}
