/*
 * Binds a string preference to a labelled control. STYLE_DEFAULT and STYLE_SIMPLE produce a
 * single-line text field, STYLE_DROP_DOWN an editable combo, and STYLE_DROP_DOWN_READ_ONLY a
 * read-only combo. The combo's items are defValue followed by any strings passed to
 * addListElement. The restore methods set the control's text, and apply writes that text under
 * prefPath, each choosing between valueTxt and valueCmb by style.
 */
package com.mellatra.swt.widgets;

import com.mellatra.swt.Settings;

import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A preferences pane element
 * represented by a text field
 * or combo box.
 */
public class TextPreferencesPaneElement extends PreferencesPaneElement 
	{
	public static final int STYLE_SIMPLE = 1;
	public static final int STYLE_DROP_DOWN = 2;
	public static final int STYLE_DROP_DOWN_READ_ONLY = 3;
	private static final Logger log = Logger.getLogger(TextPreferencesPaneElement.class.getName());
	private String text, toolTipText, prefPath;
	private String defValue;
	private Text valueTxt;
	private Combo valueCmb;
	/**
	 * The list always starts with defValue, so a read-only combo always contains the default.
	 */
	private Vector options;
	
	/**
	 * Constructs an element with default style
	 */
	public TextPreferencesPaneElement(Preferences prefs, String text,
			String toolTipText, String defValue, String prefPath)
	{
		super(prefs);
		this.text = text;
		this.toolTipText = toolTipText;
		this.defValue = defValue;
		this.prefPath = prefPath;
		options = new Vector();
		options.add(defValue);
	}
	
	public TextPreferencesPaneElement(Preferences prefs, String text,
			String toolTipText, String defValue, String prefPath, int style)
	{
		super(prefs, style);
		this.text = text;
		this.toolTipText = toolTipText;
		this.defValue = defValue;
		this.prefPath = prefPath;
		options = new Vector();
		options.add(defValue);
	}

	/**
	 * options is read only when buildWidgets fills the combo, so strings added afterwards do not
	 * reach an existing combo.
	 */
	public void addListElement(String e)
	{
		options.add(e);
	}
	
	Composite buildWidgets(Composite parent) 
	{
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
        Label label = new Label(container, SWT.NONE);
        label.setText(text);
        if(toolTipText != null)
        	label.setToolTipText(toolTipText);
        FormData fd = new FormData();
        fd.top = new FormAttachment(0, 0);
        fd.left = new FormAttachment(0, 0);
        // The label takes the height of the control beside it: LINE_HEIGHT for a text field and
        // COMBO_HEIGHT for either combo style.
        int labelHeight = style == STYLE_SIMPLE || style == STYLE_DEFAULT ? Settings.LINE_HEIGHT : Settings.COMBO_HEIGHT;
        fd.width = label.computeSize(SWT.DEFAULT, labelHeight).x;
        fd.height = labelHeight;
        label.setLayoutData(fd);
		// For example, a label 60 pixels wide puts the value control's left edge at 60 + 10 = 70.
		int valueLeft = fd.width + Settings.ITEM_SPACING_H;
		switch(style)
		{
        case STYLE_SIMPLE:
        case STYLE_DEFAULT:
			valueTxt = new Text(container, SWT.SINGLE | SWT.BORDER);
			fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			fd.left = new FormAttachment(0, valueLeft);
			// The field's width is its preferred width, computed while the field is still empty.
			fd.width = valueTxt.computeSize(SWT.DEFAULT, Settings.LINE_HEIGHT).x;
			fd.height = Settings.LINE_HEIGHT;
			valueTxt.setLayoutData(fd);
			break;
		case STYLE_DROP_DOWN:
		case STYLE_DROP_DOWN_READ_ONLY:
			valueCmb = new Combo(container, SWT.DROP_DOWN |
					(style == STYLE_DROP_DOWN_READ_ONLY ? SWT.READ_ONLY : SWT.NONE));
			valueCmb.setItems((String[]) options.toArray(new String[0]));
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
		switch(style)
		{
        case STYLE_SIMPLE:
        case STYLE_DEFAULT:
        	// The text field accepts any default string directly.
        	valueTxt.setText(defValue);
			break;
		case STYLE_DROP_DOWN:
		case STYLE_DROP_DOWN_READ_ONLY:
			// A read-only combo only shows text that matches one of its items; defValue is always
			// first in the list, so it matches.
			valueCmb.setText(defValue);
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
		case STYLE_SIMPLE:
		case STYLE_DEFAULT:
			// The field's current text is the fallback, so a missing key keeps the default set
			// just before.
			valueTxt.setText(prefs.get(prefPath, valueTxt.getText()));
			break;
		case STYLE_DROP_DOWN:
		case STYLE_DROP_DOWN_READ_ONLY:
			// On a read-only combo, a stored string that is not among the options does not change
			// the shown text.
			valueCmb.setText(prefs.get(prefPath, valueCmb.getText()));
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
		case STYLE_SIMPLE:
		case STYLE_DEFAULT:
			// The text is stored exactly as it appears in the field, including an empty string.
			prefs.put(prefPath, valueTxt.getText());
			break;
		case STYLE_DROP_DOWN:
		case STYLE_DROP_DOWN_READ_ONLY:
			// For an editable combo this may be text the user typed rather than one of the listed
			// options.
			prefs.put(prefPath, valueCmb.getText());
			break;
		default:
			log.warning("unsupported element style: " + style);
			break;
		}
	}
}
