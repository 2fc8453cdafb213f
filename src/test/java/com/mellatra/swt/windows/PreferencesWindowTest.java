/*
 * Tests the preferences window with stub panes that only count how often the window calls apply,
 * restore defaults and restore current settings. The window keeps its own preferences node,
 * cleared before each test, so tests of the remembered selection and bounds open a second window
 * to see what the first stored. Tree items and buttons are driven by sending Selection events
 * directly, and the one test that calls show closes the shell from a task run by the display loop.
 * The last test checks the base Window's centring on its parent.
 */
package com.mellatra.swt.windows;

import static org.junit.Assert.*;

import com.mellatra.swt.widgets.PreferencesPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreferencesWindowTest {

	/**
	 * Every shell in these tests lives on this one display.
	 */
	static final Display display = Display.getDefault();
	Shell parent;

	/**
	 * a caller's pane that counts the window's calls
	 */
	static class CountingPane extends PreferencesPane {
		/**
		 * Backslash-separated tree path, also put in the title so panes can be told apart.
		 */
		final String path;
		/**
		 * Counters the tests read after driving the buttons.
		 */
		int applied, defaults, current;

		CountingPane(Composite parent, String path) throws Exception {
			super(parent, SWT.NONE);
			this.path = path;
		}

		/**
		 * No controls are needed, only the calls.
		 */
		protected void initWidgets() {}
		public void disposeWidgets() {}
		public String getTitle() { return "Title " + path; }
		public String getTreePath() { return path; }
		public void restoreDefaults() { defaults++; }
		public void restoreCurrentSettings() { current++; }
		public void apply() { applied++; }
	}

	@Before
	public void setUp() throws Exception {
		PreferencesWindow.prefs.clear();
		parent = new Shell(display);
	}

	@After
	public void tearDown() {
		parent.dispose();
	}

	/**
	 * Panes are added in argument order before initWindow, and the tests index the window's panes
	 * list in that same order.
	 */
	PreferencesWindow window(String... paths) throws Exception {
		PreferencesWindow window = new PreferencesWindow(parent);
		for (String path : paths) {
			window.addPane(new CountingPane(parent, path));
		}
		window.initWindow();
		return window;
	}

	static CountingPane pane(PreferencesWindow window, int index) {
		return (CountingPane) window.panes.get(index);
	}

	static void click(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	static void select(PreferencesWindow window, TreeItem item) {
		// setSelection fires no Selection event, so the event is sent after it, as a user click
		// would.
		window.navTree.setSelection(item);
		window.navTree.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void opensWithBundleTextsOnFirstPane() throws Exception {
		PreferencesWindow window = window("A", "B");
		window.setImages(new Image[] {new Image(display, 16, 16)});
		// The checks must run inside show's event loop: the shell is disposed once show returns,
		// so the task closes it to let show finish.
		display.asyncExec(() -> {
			assertTrue(window.shell.isVisible());
			assertEquals("Preferences", window.shell.getText());
			assertEquals(1, window.shell.getImages().length);
			assertEquals("OK", window.okBtn.getText());
			assertEquals("Cancel", window.cancelBtn.getText());
			assertEquals("Apply", window.applyBtn.getText());
			assertEquals("Restore Defaults", window.restoreDefaultsBtn.getText());
			assertEquals("Restore Current Settings", window.restoreCurrentBtn.getText());
			// With nothing stored, the first added pane is the one shown.
			assertSame(pane(window, 0), window.currentPane);
			assertSame(pane(window, 0), ((StackLayout) window.paneContainer.getLayout()).topControl);
			assertEquals("Title A", window.paneTitle.getText());
			window.shell.close();
		});
		window.show();
		assertTrue(window.shell.isDisposed());
	}

	@Test
	public void placesPanesByTreePath() throws Exception {
		// "A" becomes a root holding pane 0 with "B" nested below it; "C" exists only as an
		// intermediate node with no pane, holding "D".
		PreferencesWindow window = window("A", "A\\B", "C\\D");
		TreeItem[] roots = window.navTree.getItems();
		assertEquals(2, roots.length);
		assertEquals("A", roots[0].getText());
		assertSame(pane(window, 0), roots[0].getData());
		assertEquals(1, roots[0].getItemCount());
		assertEquals("B", roots[0].getItem(0).getText());
		assertEquals("C", roots[1].getText());
		assertNull(roots[1].getData());
		assertSame(pane(window, 2), roots[1].getItem(0).getData());
	}

	@Test
	public void browsesLeavesAndRemembersUserSelection() throws Exception {
		PreferencesWindow window = window("A", "C\\D");
		// Nothing is stored until a node is picked.
		assertNull(PreferencesWindow.prefs.get(PreferencesWindow.LAST_SELECTED_PATH, null));
		TreeItem c = window.navTree.getItem(1);
		select(window, c.getItem(0));
		assertSame(pane(window, 1), window.currentPane);
		assertEquals("Title C\\D", window.paneTitle.getText());
		// an intermediate node keeps the current pane
		select(window, window.navTree.getItem(0));
		select(window, c);
		// Selecting "A" shows pane 0, and the pane-less "C" leaves it shown without storing its
		// own path.
		assertSame(pane(window, 0), window.currentPane);
		assertEquals("A", PreferencesWindow.prefs.get(PreferencesWindow.LAST_SELECTED_PATH, null));
		// Selecting "D" again just before closing stores its path for the next window.
		select(window, c.getItem(0));
		window.shell.close();

		// The new window reads the stored path, selects the "D" item and shows its pane instead of
		// the first.
		window = window("A", "C\\D");
		assertSame(pane(window, 1), window.currentPane);
		assertSame(window.navTree.getItem(1).getItem(0), window.navTree.getSelection()[0]);
	}

	@Test
	public void okAppliesEveryPaneAndCancelNone() throws Exception {
		PreferencesWindow window = window("A", "B");
		// OK applies every pane, not only the one shown, and disposes the shell; Cancel disposes
		// it with no apply.
		click(window.okBtn);
		assertTrue(window.shell.isDisposed());
		assertEquals(1, pane(window, 0).applied);
		assertEquals(1, pane(window, 1).applied);

		window = window("A", "B");
		click(window.cancelBtn);
		assertTrue(window.shell.isDisposed());
		assertEquals(0, pane(window, 0).applied + pane(window, 1).applied);
	}

	@Test
	public void paneButtonsActOnCurrentPaneOnly() throws Exception {
		PreferencesWindow window = window("A", "B");
		// Selecting the second root makes B current, so the three buttons must reach only B.
		select(window, window.navTree.getItem(1));
		click(window.applyBtn);
		click(window.restoreDefaultsBtn);
		click(window.restoreCurrentBtn);
		CountingPane a = pane(window, 0), b = pane(window, 1);
		assertEquals(0, a.applied + a.defaults + a.current);
		assertEquals(1, b.applied);
		assertEquals(1, b.defaults);
		assertEquals(1, b.current);
	}

	@Test
	public void remembersBoundsAndMaximizedFlag() throws Exception {
		PreferencesWindow window = window("A");
		// Closing stores position and size, which the next window restores exactly.
		window.shell.setBounds(40, 50, 500, 400);
		window.shell.close();
		window = window("A");
		assertEquals(new Rectangle(40, 50, 500, 400), window.shell.getBounds());
		assertFalse(window.shell.getMaximized());

		// maximized stores only the flag: the sizes stored before stay
		PreferencesWindow.prefs.putInt(PreferencesWindow.LAST_SIZE_X, 123);
		PreferencesWindow.prefs.putInt(PreferencesWindow.LAST_POSITION_X, 12);
		window.shell.setMaximized(true);
		// The events are sent by hand so the window's listeners see the maximized state; the
		// stored size and position must survive them.
		window.shell.notifyListeners(SWT.Resize, new Event());
		window.shell.notifyListeners(SWT.Move, new Event());
		window.shell.close();
		assertEquals(123, PreferencesWindow.prefs.getInt(PreferencesWindow.LAST_SIZE_X, 0));
		assertEquals(12, PreferencesWindow.prefs.getInt(PreferencesWindow.LAST_POSITION_X, 0));
		// The next window opens maximized from the stored flag.
		assertTrue(window("A").shell.getMaximized());
	}

	@Test
	public void windowCentresOnParent() throws Exception {
		// A bare subclass with only a 400 by 200 shell, so center can be checked without the
		// preferences widgets.
		Window window = new Window(parent) {
			protected void initWidgets() {
				shell = new Shell(parent);
				shell.setSize(400, 200);
				center();
			}
			protected void disposeWidgets() {}
		};
		// Centring gives x = 100 + (800 - 400) / 2 = 300 and y = 50 + (600 - 200) / 2 = 250.
		parent.setBounds(100, 50, 800, 600);
		window.initWidgets();
		assertEquals(new Point(300, 250), window.shell.getLocation());
	}
}
