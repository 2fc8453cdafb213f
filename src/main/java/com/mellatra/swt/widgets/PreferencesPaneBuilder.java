/*
 * Collects preferences pane elements and stacks their containers top to bottom on a
 * PreferencesPane. It then forwards restoreDefaults, restoreCurrentSettings, apply and
 * disposeWidgets to every element in the order they were added. Elements must be added before
 * buildWidgets, because the forwarded calls reach every element and rely on the widgets built
 * there.
 */
package com.mellatra.swt.widgets;

import com.mellatra.swt.Settings;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class PreferencesPaneBuilder 
{
	private PreferencesPane pane;
	/**
	 * This is a raw Vector of PreferencesPaneElement, and every loop casts its entries back to
	 * that type.
	 */
	private Vector elements;
	
	public PreferencesPaneBuilder(PreferencesPane pane)
	{
		this.pane = pane;
		elements = new Vector();
	}
	
	public void add(PreferencesPaneElement el)
	{
		elements.add(el);
	}
	
	public void buildWidgets()
	{
		Composite c;
		int top = Settings.MARGIN_TOP;
		// The pane's current width serves as the width hint when measuring each element's height.
		int w = pane.getSize().x;
		FormData fd;
		Iterator it = elements.iterator();
		pane.setLayout(new FormLayout());
		while(it.hasNext())
		{
			c = ((PreferencesPaneElement) it.next()).buildWidgets(pane);
			fd = new FormData();
			// Each element is placed at a running offset. With MARGIN_TOP 5 and a first element 25
			// high, the second starts at 5 + 25 + 10 = 40.
			fd.top = new FormAttachment(0, top);
			fd.left = new FormAttachment(0, Settings.MARGIN_LEFT);
			fd.right = new FormAttachment(100, -Settings.MARGIN_RIGHT);
			fd.height = c.computeSize(w, SWT.DEFAULT, true).y;
			c.setLayoutData(fd);
			top += fd.height + Settings.ITEM_SPACING_V;
		}
		// Defaults are applied first. Elements whose restoreCurrentSettings falls back to the
		// control's value then keep the default for any key not yet in the store.
		restoreDefaults();
		restoreCurrentSettings();
	}
	
	public void restoreDefaults()
	{
		Iterator it = elements.iterator();
		while(it.hasNext())
			((PreferencesPaneElement) it.next()).restoreDefaults();
	}

	public void restoreCurrentSettings() 
	{
		Iterator it = elements.iterator();
		while(it.hasNext())
			((PreferencesPaneElement) it.next()).restoreCurrentSettings();
	}

	public void apply()
	{
		Iterator it = elements.iterator();
		while(it.hasNext())
			((PreferencesPaneElement) it.next()).apply();
	}
	
	public void disposeWidgets()
	{
		Iterator it = elements.iterator();
		while(it.hasNext())
			((PreferencesPaneElement) it.next()).disposeWidgets();
	}
}
