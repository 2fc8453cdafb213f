/*
 * Tests the checkbox, list and text elements and the builder that stacks them in a pane, against a
 * scratch node under the user root that is cleared before each test. Each test builds a pane
 * through build, which hands the elements over in a static field and lays the pane out at 300 by
 * 200, then reaches each element's controls by child index in its container. Tests compare what
 * the controls show with the defaults and stored values, and check what apply writes back.
 */
package com.mellatra.swt.widgets;

import static org.junit.Assert.*;

import com.mellatra.swt.Settings;

import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreferencesPaneElementTest 
{
	/**
	 * A fixed node under the user root; setUp clears it so values from earlier tests or runs don't
	 * leak in.
	 */
	static final Preferences prefs = Preferences.userRoot().node("mellatra-swt-test");
	Shell shell;

	/**
	 * A caller's pane. PreferencesPane runs initWidgets before this class's fields are set, so the
	 * elements to build are handed over in a static field.
	 */
	static class Pane extends PreferencesPane
	{
		/**
		 * Set by build just before the constructor; it must be non-null when initWidgets runs, or
		 * the loop throws.
		 */
		static PreferencesPaneElement[] next;
		PreferencesPaneBuilder builder;

		Pane(Composite parent) throws Exception
		{
			super(parent, SWT.NONE);
		}

		protected void initWidgets()
		{
			builder = new PreferencesPaneBuilder(this);
			for(PreferencesPaneElement el : next)
				builder.add(el);
			builder.buildWidgets();
		}

		public void disposeWidgets() { builder.disposeWidgets(); }
		public String getTitle() { return "Pane"; }
		public String getTreePath() { return "Pane"; }
		public void restoreDefaults() { builder.restoreDefaults(); }
		public void restoreCurrentSettings() { builder.restoreCurrentSettings(); }
		public void apply() { builder.apply(); }
	}

	@Before
	public void setUp() throws Exception
	{
		// clear removes this node's own keys, which are the only ones the tests write.
		prefs.clear();
		shell = new Shell(Display.getDefault());
	}

	@After
	public void tearDown()
	{
		shell.dispose();
	}

	Pane build(PreferencesPaneElement... elements) throws Exception
	{
		Pane.next = elements;
		Pane pane = new Pane(shell);
		// A fixed size before layout gives the containers real bounds, which the position checks
		// read.
		pane.setSize(300, 200);
		pane.layout();
		return pane;
	}

	static Control control(PreferencesPaneElement el, int index)
	{
		// The index follows child order: 0 is the checkbox or the label, 1 is the text field or
		// combo beside a label.
		return el.container.getChildren()[index];
	}

	@Test
	public void builderStacksElementsAndReachesEach() throws Exception
	{
		// The stored false must win over the default true, so the checkbox starts unchecked.
		prefs.putBoolean("flag", false);
		BooleanPreferencesPaneElement flag = new BooleanPreferencesPaneElement(prefs, "Flag", null, true, "flag");
		TextPreferencesPaneElement name = new TextPreferencesPaneElement(prefs, "Name", null, "def", "name");
		Pane pane = build(flag, name);
		// The first container sits at the top margin and the next one item spacing below the
		// first's bottom; if the first had y 10 and height 20 with spacing 5, the next would be at
		// y 35.
		assertEquals(Settings.MARGIN_TOP, flag.container.getBounds().y);
		assertEquals(flag.container.getBounds().y + flag.container.getBounds().height + Settings.ITEM_SPACING_V,
				name.container.getBounds().y);
		// defaults, then stored values
		Button check = (Button) control(flag, 0);
		Text text = (Text) control(name, 1);
		assertFalse(check.getSelection());
		assertEquals("def", text.getText());

		// Restoring defaults on the pane reaches every element, so the checkbox goes back to true.
		pane.restoreDefaults();
		assertTrue(check.getSelection());
		text.setText("typed");
		// apply writes both controls' current values, including text set with no user event.
		pane.apply();
		assertTrue(prefs.getBoolean("flag", false));
		assertEquals("typed", prefs.get("name", null));
		prefs.put("name", "stored");
		prefs.putBoolean("flag", false);
		// Values changed in the node after building are read back into the controls.
		pane.restoreCurrentSettings();
		assertFalse(check.getSelection());
		assertEquals("stored", text.getText());
		// Disposing the pane's widgets disposes each element's container.
		pane.disposeWidgets();
		assertTrue(flag.container.isDisposed() && name.container.isDisposed());
	}

	@Test
	public void booleanShowsDefaultThenStoredAndApplies() throws Exception
	{
		BooleanPreferencesPaneElement el = new BooleanPreferencesPaneElement(prefs, "Flag", "tip", true, "flag");
		build(el);
		Button check = (Button) control(el, 0);
		assertTrue(check.getSelection());
		// Here the value is stored after building, so the default shows first and only
		// restoreCurrentSettings picks up false.
		prefs.putBoolean("flag", false);
		el.restoreCurrentSettings();
		assertFalse(check.getSelection());
		check.setSelection(true);
		// SWT's setSelection fires no Selection event, so one is sent by hand, as a click would.
		check.notifyListeners(SWT.Selection, new Event());
		el.apply();
		assertTrue(prefs.getBoolean("flag", false));
	}

	@Test
	public void listSelectsStoredValueAndAppliesInt() throws Exception
	{
		// The stored 20 is found at index 1 of the values array, so the combo shows the label at
		// the same index, "medium".
		prefs.putInt("size", 20);
		ListPreferencesPaneElement el = new ListPreferencesPaneElement(prefs, "Size", null,
				new String[] {"small", "medium", "large"}, new int[] {10, 20, 30}, 10, "size");
		build(el);
		Combo combo = (Combo) control(el, 1);
		assertEquals("medium", combo.getText());
		// The default 10 is the value at index 0.
		el.restoreDefaults();
		assertEquals(0, combo.getSelectionIndex());
		combo.select(2);
		el.apply();
		// apply stores the value at the selected index, 30 for index 2, not its label; the int
		// reads back as the string "30".
		assertEquals("30", prefs.get("size", null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void listRefusesUnequalArrays()
	{
		// Two labels but one value: the constructor rejects arrays of unequal length.
		new ListPreferencesPaneElement(prefs, "Size", null, new String[] {"a", "b"}, new int[] {1}, 1, "size");
	}

	@Test
	public void textInEachStyleRestoresAndApplies() throws Exception
	{
		TextPreferencesPaneElement plain = new TextPreferencesPaneElement(prefs, "Plain", null, "p", "plain");
		TextPreferencesPaneElement editable = new TextPreferencesPaneElement(prefs, "Editable", null, "e",
				"editable", TextPreferencesPaneElement.STYLE_DROP_DOWN);
		TextPreferencesPaneElement readOnly = new TextPreferencesPaneElement(prefs, "Read-only", null, "r",
				"readOnly", TextPreferencesPaneElement.STYLE_DROP_DOWN_READ_ONLY);
		// Each combo lists its default first, then the added items in order.
		editable.addListElement("e2");
		readOnly.addListElement("r2");
		readOnly.addListElement("r3");
		// The stored "r3" matches an item, so the read-only combo selects it rather than its
		// default.
		prefs.put("readOnly", "r3");
		build(plain, editable, readOnly);
		// the default style's label is as tall as its text field
		assertEquals(((FormData) control(plain, 1).getLayoutData()).height,
				((FormData) control(plain, 0).getLayoutData()).height);
		Text text = (Text) control(plain, 1);
		Combo editCombo = (Combo) control(editable, 1), readCombo = (Combo) control(readOnly, 1);
		assertArrayEquals(new String[] {"e", "e2"}, editCombo.getItems());
		assertArrayEquals(new String[] {"r", "r2", "r3"}, readCombo.getItems());
		assertEquals("p", text.getText());
		assertEquals("e", editCombo.getText());
		assertEquals("r3", readCombo.getText());

		text.setText("p2");
		// An editable combo stores whatever text it holds, even text not among its items.
		editCombo.setText("typed");
		// A read-only combo stores the text of its selected item, "r2" here.
		readCombo.select(1);
		plain.apply();
		editable.apply();
		readOnly.apply();
		assertEquals("p2", prefs.get("plain", null));
		assertEquals("typed", prefs.get("editable", null));
		assertEquals("r2", prefs.get("readOnly", null));
		// Restoring defaults selects the default item "r" again.
		readOnly.restoreDefaults();
		assertEquals("r", readCombo.getText());
	}
}
