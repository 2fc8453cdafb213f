/*
 * Holds pixel sizes and font strings shared by the preferences widgets. Most sizes are fixed
 * literals, but BUTTON_HEIGHT, LINE_HEIGHT and COMBO_HEIGHT are measured once, when the class
 * initializes, from temporary widgets.
 */
package com.mellatra.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Contains important settings such as sizes of GUI components.
 * TODO: this should be dynamic, i.e. the values should be computed
 * and updated dynamically
 */
public class Settings {
	public static final int BUTTON_WIDTH = 80;
	/**
	 * This is not a compile-time constant, so reading it runs the static block; reading literal
	 * constants such as BUTTON_WIDTH does not, because the compiler inlines them.
	 */
	public static final int BUTTON_HEIGHT;
	public static final int TOOLBAR_HEIGHT = 28;
	public static final int STATUSBAR_HEIGHT = 20;
	public static final int PROGRESS_BAR_HEIGHT = 14;
	public static final int LINE_HEIGHT;
	public static final int COMBO_HEIGHT;
	public static final int RADIO_SPACING_V = 0;
	public static final int ACTION_COLUMN_WIDTH = 60;
	public static final int CHECKBOX_COLUMN_WIDTH = 40;
	public static final int ITEM_SPACING_H = 10, ITEM_SPACING_V = 10;
	public static final int STATUSBAR_SPACING_V = 2;
	public static final int MARGIN_LEFT = 5, MARGIN_TOP = 5, MARGIN_RIGHT = 5, MARGIN_BOTTOM = 5;
	public static final int ICON_NORMAL = 32, ICON_SMALL = 16;

	public static final String FONT_LARGE = "1|Arial|16|1|WINDOWS|1|-11|0|0|0|700|0|0|0|-18|0|0|0|0|Tahoma";
	public static final String FONT_BIG = "1|Tahoma|10|1|WINDOWS|1|-11|0|0|0|700|0|0|0|-18|0|0|0|0|Tahoma";
	
	// measure the heights of temporary widgets holding sample text
	static {
		// The block creates SWT widgets on the current thread's Display, so the first read of a
		// measured height must happen on the UI thread.
		Shell shell = new Shell(Display.getCurrent());
		Button b = new Button(shell, SWT.NONE);
		// The measured value is the height at a fixed width hint with a free height; passing true
		// discards any cached size.
		BUTTON_HEIGHT = b.computeSize(BUTTON_WIDTH, SWT.DEFAULT, true).y;
		Text t = new Text(shell, SWT.NONE);
		// Sample text makes the measured height reflect one line of real content rather than an
		// empty control.
		t.setText("any text");
		LINE_HEIGHT = t.computeSize(200, SWT.DEFAULT, true).y;
		Combo c = new Combo(shell, SWT.DROP_DOWN);
		c.setText("any text");
		COMBO_HEIGHT = c.computeSize(200, SWT.DEFAULT, true).y;
		b.dispose();
		t.dispose();
		c.dispose();
		// All four widgets exist only for measuring and are disposed before initialization
		// finishes.
		shell.dispose();
	}

	protected Settings() {}
}
