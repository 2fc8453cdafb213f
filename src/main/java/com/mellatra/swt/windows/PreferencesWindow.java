/*
 * Builds a modal preferences dialog with a navigation tree on the left and the selected
 * preferences pane on the right, plus OK, Cancel, Apply and two restore buttons. Panes are queued
 * with addPane, then initWindow creates the shell and widgets, and initPanes files each pane under
 * its backslash-separated tree path, creating intermediate tree items as needed. The size,
 * location, maximized flag and last selected path are kept in a user Preferences node shared with
 * ShellStateListener, so the dialog reopens as it was left. OK applies every pane, while Apply and
 * the restore buttons act only on the pane currently shown.
 */
package com.mellatra.swt.windows;

import com.mellatra.swt.Settings;
import com.mellatra.swt.widgets.PreferencesPane;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * window that shows a tree of preferences panes and allows to browse through them.
 */ 
public class PreferencesWindow extends Window {
	
	/**
	 * A single backslash character; a path such as "General\Fonts" becomes a top item "General"
	 * with a child "Fonts".
	 */
	public static final String TREE_PATH_DELIMITER = "\\";
	
	protected static final String RESOURCE_FILE = "mellatra-swt"; 
	/**
	 * Keys in the package's user Preferences node; the size and position keys are written by
	 * ShellStateListener as the shell changes.
	 */
	protected static final String LAST_SELECTED_PATH = "/preferences_window/last_selected_path";
	protected static final String LAST_SIZE_X = "/preferences_window/last_size/x";
	protected static final String LAST_SIZE_Y = "/preferences_window/last_size/y";
	protected static final String LAST_POSITION_X = "/preferences_window/last_position/x";
	protected static final String LAST_POSITION_Y = "/preferences_window/last_position/y";
	protected static final String LAST_MAXIMIZED = "/preferences_window/maximized";
	
	private static final Logger log = Logger.getLogger(PreferencesWindow.class.getName());
	/**
	 * Package-private so ShellStateListener writes to the same node.
	 */
	static final Preferences prefs = Preferences.userNodeForPackage(PreferencesWindow.class);
	
	protected ResourceBundle resources;
	protected Button okBtn;
	protected Button cancelBtn;
	
	protected SashForm splitter;			// holds together navigation tree and pane holder
	protected Tree navTree;					// navigation tree
	protected CTabItem paneTitle;			// tab showing the current pane's title
	protected Composite paneContainer;		// the composite holding preferences panes
	protected Button restoreDefaultsBtn;
	protected Button restoreCurrentBtn;
	protected Button applyBtn;

	protected PreferencesPane currentPane;	// the currently active preferences pane
	/**
	 * Holds PreferencesPane objects in the order they were added; that order sets the order of
	 * tree items and which pane is shown first.
	 */
	protected Vector panes = new Vector();	// a vector which will hold preferences panes to be displayed
	
	/**
	 * constructor
	 */
	public PreferencesWindow(Shell parent) throws Exception {
		super(parent);
	}
	
	/**
	 * initialises the window. Attaches it to a parent window, 
	 * specifies initial layout and controls size of window. 
	 * @throws Exception 
	 */
	public void initWindow() throws Exception {
		resources = ResourceBundle.getBundle(RESOURCE_FILE);
		// APPLICATION_MODAL blocks input to the application's other windows while this one is
		// open.
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.MAX | SWT.CLOSE | SWT.RESIZE);
		shell.setText(resources.getString("PreferencesWindow.title"));
		// Falls back to 640 by 300 and position 10,10 when nothing has been saved.
		shell.setSize(new Point(prefs.getInt(LAST_SIZE_X, 640), prefs.getInt(LAST_SIZE_Y, 300)));
		shell.setLocation(new Point(prefs.getInt(LAST_POSITION_X, 10), prefs.getInt(LAST_POSITION_Y, 10)));
		// Read before the listener below, which writes the flag back on every size change.
		boolean maximized = prefs.getBoolean(LAST_MAXIMIZED, false);
		// From here on, every move or resize is written back to prefs.
		shell.addControlListener(new ShellStateListener(this));
		shell.setLayout(new FormLayout());
		initWidgets();
		// Changing the size by one pixel and back forces real resize events, so the FormLayout is
		// computed at the restored size; the listener then stores the restored size again.
		Point size = shell.getSize();
		shell.setSize(size.x + 1, size.y + 1);
		shell.layout();
		shell.setSize(size);
		shell.layout();
		// Set last, because a size change restores a maximized shell.
		shell.setMaximized(maximized);
	}
		
	/**
	 * initialises all of the widgets
	 * @throws Exception 
	 */
	protected void initWidgets() throws Exception {
		splitter = new SashForm(shell, SWT.HORIZONTAL);
		splitter.setLayout(new FillLayout());
		FormData splitterData = new FormData();
		splitterData.top = new FormAttachment(0, Settings.MARGIN_TOP);
		// Leaves a strip at the bottom for the OK and Cancel row: the bottom margin, one button
		// height and the vertical spacing.
		splitterData.bottom = new FormAttachment(100,
			-Settings.MARGIN_BOTTOM - Settings.BUTTON_HEIGHT - Settings.ITEM_SPACING_V);
		splitterData.left = new FormAttachment(0, Settings.MARGIN_LEFT);
		splitterData.right = new FormAttachment(100, -Settings.MARGIN_RIGHT);
		splitter.setLayoutData(splitterData);

		okBtn = new Button(shell, SWT.NONE);
		// Makes Enter in the dialog trigger OK.
		shell.setDefaultButton(okBtn);
		okBtn.setText(resources.getString("PreferencesWindow.ok"));
		okBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Applies every added pane, not just the visible one, before closing.
				for (Iterator it = panes.iterator(); it.hasNext(); ) {
					PreferencesPane pane = (PreferencesPane) it.next();
					pane.apply();
				}
				shell.close();
			}
		});
		FormData okData = new FormData();
		okData.bottom = new FormAttachment(100, -Settings.MARGIN_BOTTOM);
		// Fixed offset that places OK to the left of Cancel, which sits against the right margin.
		okData.right = new FormAttachment(100, -95);
		okData.width = Settings.BUTTON_WIDTH;
		okData.height = Settings.BUTTON_HEIGHT;
		okBtn.setLayoutData(okData);
		
		cancelBtn = new Button(shell, SWT.NONE);
		cancelBtn.setText(resources.getString("PreferencesWindow.cancel"));
		cancelBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Closes without applying; changes already stored through Apply remain.
				shell.close();
			};		
		});
		FormData cancelData = new FormData();
		cancelData.bottom = new FormAttachment(100, -Settings.MARGIN_BOTTOM);
		cancelData.right = new FormAttachment(100, -Settings.MARGIN_RIGHT);
		cancelData.width = Settings.BUTTON_WIDTH;
		cancelData.height = Settings.BUTTON_HEIGHT;
		cancelBtn.setLayoutData(cancelData);
		
		navTree = new Tree(splitter, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		navTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem[] selection = navTree.getSelection();
				// Intermediate items created only for a path segment carry no pane, so selecting
				// them leaves the current pane shown.
				if (selection.length == 1 && selection[0].getData() != null) {
					PreferencesPane pane = (PreferencesPane) selection[0].getData();
					selectPane(pane);
				}
			}
		});
		
		CTabFolder folder = new CTabFolder(splitter, SWT.BORDER);
		folder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		folder.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		FontData[] fontData = folder.getFont().getFontData();
		// Only the first FontData entry is made bold and used for the new font.
		fontData[0].setStyle(fontData[0].getStyle() | SWT.BOLD);
		final Font boldFont = new Font(Display.getCurrent(), fontData[0]);
		folder.setFont(boldFont);
		// The font is this window's own, so it goes with the folder.
		folder.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				boldFont.dispose();
			}
		});
		folder.setSimple(false);
		// A single tab used as a header whose text is the current pane's title; it is never
		// switched.
		paneTitle = new CTabItem(folder, SWT.NONE);
		folder.setSelection(paneTitle);

		// The tree gets one third of the width and the pane area two thirds.
		splitter.setWeights(new int[]{1, 2});
		
		Composite composite = new Composite(folder, SWT.NONE);
		paneTitle.setControl(composite);
		composite.setLayout(new FormLayout());
		
		paneContainer = new Composite(composite, SWT.NONE);
		paneContainer.setLayout(new StackLayout());
		FormData paneContainerData = new FormData();
		// Reserves room at the bottom of the tab content for the Restore and Apply buttons.
		paneContainerData.bottom = new FormAttachment(100, -Settings.BUTTON_HEIGHT - 10);
		paneContainerData.right = new FormAttachment(100, 0);
		paneContainerData.left = new FormAttachment(0, 0);
		paneContainerData.top = new FormAttachment(0, 0);
		paneContainer.setLayoutData(paneContainerData);
		
		// Must run after navTree, paneTitle and paneContainer exist, because inserting a pane can
		// select it, which sets the title and the stack's top control.
		initPanes();

		restoreCurrentBtn = new Button(composite, SWT.NONE);
		restoreCurrentBtn.setText(resources.getString("PreferencesWindow.restoreCurrentSettings"));
		restoreCurrentBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Acts only on the pane now shown.
				currentPane.restoreCurrentSettings();	
			}
		});
		FormData restoreCurrentData = new FormData();
		restoreCurrentData.bottom = new FormAttachment(100, -Settings.MARGIN_BOTTOM);
		// Right offsets of 225, 115 and the right margin, with widths of 100, line up Restore
		// Current, Restore Defaults and Apply from left to right.
		restoreCurrentData.right = new FormAttachment(100, -225);
		restoreCurrentData.width = 100;
		restoreCurrentData.height = Settings.BUTTON_HEIGHT;
		restoreCurrentBtn.setLayoutData(restoreCurrentData);

		restoreDefaultsBtn = new Button(composite, SWT.NONE);
		restoreDefaultsBtn.setText(resources.getString("PreferencesWindow.restoreDefaults"));
		restoreDefaultsBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				currentPane.restoreDefaults();	
			}
		});
		FormData restoreDefaultsData = new FormData();
		restoreDefaultsData.bottom = new FormAttachment(100, -Settings.MARGIN_BOTTOM);
		restoreDefaultsData.right = new FormAttachment(100, -115);
		restoreDefaultsData.width = 100;
		restoreDefaultsData.height = Settings.BUTTON_HEIGHT;
		restoreDefaultsBtn.setLayoutData(restoreDefaultsData);

		applyBtn = new Button(composite, SWT.NONE);
		applyBtn.setText(resources.getString("PreferencesWindow.apply"));
		applyBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				currentPane.apply();	
			}
		});
		FormData applyData = new FormData();
		applyData.bottom = new FormAttachment(100, -Settings.MARGIN_BOTTOM);
		applyData.right = new FormAttachment(100, -Settings.MARGIN_RIGHT);
		applyData.width = 100;
		applyData.height = Settings.BUTTON_HEIGHT;
		applyBtn.setLayoutData(applyData);
	}
	
	/**
	 * nothing in this window needs manual disposal
	 */
	protected void disposeWidgets() {
	}
	
	/**
	 * initialises all of the panes. Makes sure they all have correct parent.
	 * @throws Exception 
	 */
	private void initPanes() throws Exception {
		// Reads the vector once, so panes added after initWindow never appear.
		for (Iterator it = panes.iterator(); it.hasNext(); ) {
			PreferencesPane pane = (PreferencesPane) it.next();
			insertPane(pane);
		}
	}
	
	/**
	 * inserts a pane into the navigation tree and container
	 * @param pane
	 * @throws Exception 
	 */
	private void insertPane(PreferencesPane pane) throws Exception {
		// Reparents the pane into the StackLayout container so it can become its top control.
		pane.setParent(paneContainer);
		// StringTokenizer skips empty segments, so doubled backslashes act as one; a path with no
		// segments makes nextToken throw in insertSubItem.
		StringTokenizer tokenizer = new StringTokenizer(pane.getTreePath(), TREE_PATH_DELIMITER); 
		insertSubItem(navTree, tokenizer, pane);
	}
	
	/**
	 * inserts an item into navigation tree. Creates whatever is necessary
	 * @param parent
	 * @param tokenizer
	 * @param pane
	 * @throws Exception 
	 */
	private void insertSubItem(Object parent, StringTokenizer tokenizer, PreferencesPane pane) throws Exception {
		// Consumes one path segment per level and recurses, reusing the first child whose text
		// matches. For "General\Fonts" and then "General\Colors", the second call finds the
		// existing "General" item and adds only "Colors" under it.
		TreeItem[] items;
		if (parent instanceof Tree) {
			items = ((Tree) parent).getItems();
		} else if (parent instanceof TreeItem) {
			items = ((TreeItem) parent).getItems();
		} else {
			throw new IllegalArgumentException("parent object must be a Tree or a TreeItem");
		}
		String text = tokenizer.nextToken();
		TreeItem item = null;
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(text)) {
				item = items[i];
				break;
			}
		}
		if (item == null) {
			if (parent instanceof Tree) {
				item = new TreeItem((Tree) parent, SWT.NONE);
			} else {
				item = new TreeItem((TreeItem) parent, SWT.NONE);
			}
			item.setText(text);
		}
		// The last segment's item carries the pane; a second pane with the same path replaces the
		// first in the tree, though both stay in panes and are applied on OK.
		if (tokenizer.hasMoreTokens()) {
			insertSubItem(item, tokenizer, pane);
		} else {
			item.setData(pane);
			// The first pane inserted is always selected, and any later pane whose path equals the
			// saved one takes over. If no pane matches the saved path, the first pane stays
			// selected. Passing false keeps this start-up choice from overwriting the saved path.
			if (currentPane == null || pane.getTreePath().equals(prefs.get(LAST_SELECTED_PATH, ""))) { 
				navTree.setSelection(new TreeItem[] {item});
				selectPaneSetDefault(pane, false);
			}
		}
	}
	
	/**
	 * selects a pane. This involves making the pane visible, updating the stack title etc.
	 * @param pane the pane to select
	 */
	private void selectPane(PreferencesPane pane) {
		selectPaneSetDefault(pane, true);
	}
	
	/**
	 * The remember flag separates user clicks, which store the path in prefs, from the initial
	 * selection, which must not.
	 */
	private void selectPaneSetDefault(PreferencesPane pane, boolean remember) {
		currentPane = pane;
		((StackLayout) paneContainer.getLayout()).topControl = pane;
		paneContainer.layout();
		paneTitle.setText(pane.getTitle());
		if (remember) prefs.put(LAST_SELECTED_PATH, pane.getTreePath());
	}

	/**
	 * adds a pane to the window. must be called before initWindow() is called
	 * @param pane the pane to add
	 */
	public void addPane(PreferencesPane pane) {
		// Must be called before initWindow, because initPanes reads the vector only at that point.
		panes.add(pane);
	}

	/**
	 * sets the shell's icon images
	 * @param images array of icon images
	 */
	public void setImages(Image[] images) {
		// Needs the shell that initWindow creates.
		shell.setImages(images);
	}
	
}
