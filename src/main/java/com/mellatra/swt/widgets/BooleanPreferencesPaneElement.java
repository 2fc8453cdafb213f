/*
 * Binds one boolean preference to a checkbox. buildWidgets creates the checkbox in its own
 * container. restoreDefaults and restoreCurrentSettings set the selection from defValue or from
 * the Preferences node, and apply writes the selection back under prefPath. STYLE_DEFAULT and
 * STYLE_CHECKBOX produce the same checkbox. For any other style each method only logs a warning
 * and btnValue stays null. buildWidgets must run before the other methods, since they read
 * btnValue.
 */
package com.mellatra.swt.widgets;

import com.mellatra.swt.Settings;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A preferences pane element
 * representing a choice between
 * two options (a 'boolean preference').
 */
public class BooleanPreferencesPaneElement extends PreferencesPaneElement 
{
	/**
	 * The inherited style field is compared against this value; other element subclasses reuse the
	 * number 1 for their own styles.
	 */
	public static final int STYLE_CHECKBOX = 1;
	private static final Logger log = Logger.getLogger(BooleanPreferencesPaneElement.class.getName());
	private String text, toolTipText, prefPath;
	private boolean defValue;
	private Button btnValue;
	
	/**
	 * Constructs an element with default style
	 */
	public BooleanPreferencesPaneElement(Preferences prefs, String text,
			String toolTipText, boolean defValue, String prefPath)
	{
		super(prefs);
		this.text = text;
		this.toolTipText = toolTipText;
		this.defValue = defValue;
		this.prefPath = prefPath;
	}
	
	public BooleanPreferencesPaneElement(Preferences prefs, String text,
			String toolTipText, boolean defValue, String prefPath, int style)
	{
		super(prefs, style);
		this.text = text;
		this.toolTipText = toolTipText;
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
			case STYLE_CHECKBOX:
				btnValue = new Button(container, SWT.CHECK);
				btnValue.setText(text);
				// A null tooltip is skipped, so the checkbox simply shows none.
				if(toolTipText != null)
					btnValue.setToolTipText(toolTipText);
				FormData fd = new FormData();
				fd.top = new FormAttachment(0, 0);
				fd.left = new FormAttachment(0, 0);
				// Attaching the right edge at 100% stretches the checkbox across the container, so
				// long captions are not clipped to their preferred width.
				fd.right = new FormAttachment(100, 0);
				fd.height = Settings.LINE_HEIGHT;
				btnValue.setLayoutData(fd);
				break;
			default:
				log.warning("unsupported element style: " + style);
				break;
		}
		return container;
	}

	void restoreDefaults() 
	{
		switch(style)
		{
			case STYLE_DEFAULT:
			case STYLE_CHECKBOX:
				btnValue.setSelection(defValue);
				break;
			default:
				log.warning("unsupported element style: " + style);
				break;
		}
	}

	void restoreCurrentSettings() 
	{
		switch(style)
		{
			case STYLE_DEFAULT:
			case STYLE_CHECKBOX:
				// The current selection serves as the fallback. When the key is missing or not
				// "true"/"false", the checkbox keeps the value restoreDefaults gave it, which
				// PreferencesPaneBuilder.buildWidgets sets first.
				btnValue.setSelection(prefs.getBoolean(prefPath, btnValue.getSelection()));
				break;
			default:
				log.warning("unsupported element style: " + style);
				break;
		}
	}

	void apply() 
	{
		switch(style)
		{
			case STYLE_DEFAULT:
			case STYLE_CHECKBOX:
				// Preferences.putBoolean stores the selection as the string "true" or "false".
				prefs.putBoolean(prefPath, btnValue.getSelection());
				break;
			default:
				log.warning("unsupported element style: " + style);
				break;
		}
	}
}
