/*
 * Binds an int preference to a read-only combo whose entries map by position onto values, so index
 * i shows items[i] and stores values[i]. buildWidgets places a label on the left and the combo
 * after it. restoreDefaults and restoreCurrentSettings both go through selectValue to select the
 * entry holding a given value. apply writes the value at the selected index.
 */
package com.mellatra.swt.widgets;

import com.mellatra.swt.Settings;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A preferences pane element
 * representing a choice from a list
 * of items.
 */
public class ListPreferencesPaneElement extends PreferencesPaneElement 
{
	public static final int STYLE_COMBO = 1;
	private static final Logger log = Logger.getLogger(ListPreferencesPaneElement.class.getName());
	private String text, toolTipText, prefPath;
	private String[] items;
	private int[] values;
	private int defValue;
	private Combo valueCmb;
	
	/**
	 * Constructs an element with default style
	 */
	public ListPreferencesPaneElement(Preferences prefs, String text,
			String toolTipText, String[] items, int[] values, int defValue, String prefPath)
	{
		super(prefs);
		// The two arrays are parallel, so their lengths must match. They are kept by reference, so
		// changing them later changes what the combo maps to.
		if(items.length != values.length)
			throw new IllegalArgumentException("items.length must equal values.length");
		this.text = text;
		this.toolTipText = toolTipText;
		this.items = items;
		this.values = values;
		this.defValue = defValue;
		this.prefPath = prefPath;
	}
	
	public ListPreferencesPaneElement(Preferences prefs, String text,
			String toolTipText, String[] items, int[] values, int defValue, String prefPath, int style)
	{
		super(prefs, style);
		if(items.length != values.length)
			throw new IllegalArgumentException("items.length must equal values.length");
		this.text = text;
		this.toolTipText = toolTipText;
		this.items = items;
		this.values = values;
		this.defValue = defValue;
		this.prefPath = prefPath;		
	}

	Composite buildWidgets(Composite parent) 
	{
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
		switch(style)
		{
			case STYLE_DEFAULT:
			case STYLE_COMBO:
		        Label label = new Label(container, SWT.NONE);
		        label.setText(text);
		        if(toolTipText != null)
		        	label.setToolTipText(toolTipText);
		        FormData fd = new FormData();
		        fd.top = new FormAttachment(0, 0);
		        fd.left = new FormAttachment(0, 0);
		        // The label gets its preferred width at the combo's height, so the two controls
		        // line up on the same row.
		        fd.width = label.computeSize(SWT.DEFAULT, Settings.COMBO_HEIGHT).x;
		        fd.height = Settings.COMBO_HEIGHT;
		        label.setLayoutData(fd);
				// For example, a label 70 pixels wide puts the combo's left edge at 70 + 10 = 80.
				int valueLeft = fd.width + Settings.ITEM_SPACING_H;
				// READ_ONLY limits input to the listed items, so every selection has a matching
				// entry in values.
				valueCmb = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
				for(int i = 0; i < items.length; i++)
					valueCmb.add(items[i], i);
				fd = new FormData();
				fd.top = new FormAttachment(0, 0);
				fd.left = new FormAttachment(0, valueLeft);
				fd.width = valueCmb.computeSize(SWT.DEFAULT, Settings.COMBO_HEIGHT).x;
				fd.height = Settings.COMBO_HEIGHT;
				valueCmb.setLayoutData(fd);
				break;
			default:
				log.warning("unsupported element style: " + style);
				break;
		}
		return container;
	}

	void restoreDefaults() 
	{
		selectValue(defValue);
	}

	void restoreCurrentSettings() 
	{
		// A stored int that appears nowhere in values leaves the current selection as it was.
		selectValue(prefs.getInt(prefPath, defValue));
	}

	void apply() 
	{
		// The selected position maps back to its value. With items {"Low","High"} and values
		// {1,5}, choosing "High" stores 5.
		prefs.putInt(prefPath, values[valueCmb.getSelectionIndex()]);
	}
	
	private void selectValue(int value)
	{
		switch(style)
		{
			case STYLE_DEFAULT:
			case STYLE_COMBO:
				// A linear search where the first match wins, so if values holds duplicates, only
				// the earliest of them is ever selected.
				for(int i = 0; i < values.length; i++)
					if(values[i] == value)
					{
						valueCmb.select(i);
						return;
					}
				// value not found
				return;
			default:
				log.warning("unsupported element style: " + style);
				break;
		}		
	}

}
