/*
 * Builds a preferences window with two panes whose values live in one user preferences node for
 * this package. Each pane subclass lists its elements to a builder in addElements, and the shared
 * base class routes the window's calls (build, dispose, restore defaults, restore current
 * settings, apply) to that builder. The tree paths nest the editor pane under the general one.
 */
package com.mellatra.swt.example;

import com.mellatra.swt.widgets.BooleanPreferencesPaneElement;
import com.mellatra.swt.widgets.ListPreferencesPaneElement;
import com.mellatra.swt.widgets.PreferencesPane;
import com.mellatra.swt.widgets.PreferencesPaneBuilder;
import com.mellatra.swt.widgets.TextPreferencesPaneElement;
import com.mellatra.swt.windows.PreferencesWindow;

import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the preferences window with two panes, as a calling program does.
 */
public class PreferencesExample {

	/**
	 * One node serves both panes; each element gets it along with its own key, such as
	 * "general/tips".
	 */
	static final Preferences prefs = Preferences.userNodeForPackage(PreferencesExample.class);

	/**
	 * a pane that fills itself through a builder
	 */
	static abstract class BuiltPane extends PreferencesPane {
		private PreferencesPaneBuilder builder;

		BuiltPane(Composite parent) throws Exception {
			super(parent, SWT.NONE);
		}

		protected abstract void addElements(PreferencesPaneBuilder builder);

		/**
		 * addElements must register every element before buildWidgets creates the controls, and
		 * the other methods below use the builder, so they need this method to have run first.
		 */
		protected void initWidgets() {
			builder = new PreferencesPaneBuilder(this);
			addElements(builder);
			builder.buildWidgets();
		}

		public void disposeWidgets() {
			builder.disposeWidgets();
		}

		public void restoreDefaults() {
			builder.restoreDefaults();
		}

		public void restoreCurrentSettings() {
			builder.restoreCurrentSettings();
		}

		public void apply() {
			builder.apply();
		}
	}

	static class GeneralPane extends BuiltPane {
		GeneralPane(Composite parent) throws Exception {
			super(parent);
		}

		protected void addElements(PreferencesPaneBuilder builder) {
			builder.add(new BooleanPreferencesPaneElement(prefs, "Show tips at startup", null, true, "general/tips"));
			// The labels map by index to the stored ints 0 and 1, and the default 1 selects "The
			// last file".
			builder.add(new ListPreferencesPaneElement(prefs, "Start with", "What opens first",
					new String[] {"An empty page", "The last file"}, new int[] {0, 1}, 1, "general/start"));
		}

		public String getTitle() {
			return "General settings";
		}

		public String getTreePath() {
			return "General";
		}
	}

	static class EditorPane extends BuiltPane {
		EditorPane(Composite parent) throws Exception {
			super(parent);
		}

		protected void addElements(PreferencesPaneBuilder builder) {
			builder.add(new TextPreferencesPaneElement(prefs, "Author", null, "me", "editor/author"));
			// In drop-down style the default "Monospace" becomes the first list item and the two
			// added names follow it, as the element test shows for its own combos.
			TextPreferencesPaneElement font = new TextPreferencesPaneElement(prefs, "Font", "Editor font",
					"Monospace", "editor/font", TextPreferencesPaneElement.STYLE_DROP_DOWN);
			font.addListElement("Serif");
			font.addListElement("Sans");
			builder.add(font);
		}

		public String getTitle() {
			return "Editor settings";
		}

		public String getTreePath() {
			// The delimiter places this pane below the "General" node, which GeneralPane itself
			// occupies.
			return "General" + PreferencesWindow.TREE_PATH_DELIMITER + "Editor";
		}
	}

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		// Panes are made on the parent shell and added before initWindow, and show comes only
		// after initWindow, the same order the window tests follow.
		PreferencesWindow window = new PreferencesWindow(shell);
		window.addPane(new GeneralPane(shell));
		window.addPane(new EditorPane(shell));
		window.initWindow();
		window.show();
		display.dispose();
	}
}
