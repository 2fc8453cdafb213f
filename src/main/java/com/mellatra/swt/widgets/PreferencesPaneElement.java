package com.mellatra.swt.widgets;

import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.Composite;

/**
 * A single UI element that can be
 * placed on a preferences pane.
 * Preferences pane element can have
 * a few different styles (see descriptions
 * in subclasses). The exact look of a
 * pane element may depend on the style, yet
 * all styles of a given class reflect the
 * same user preferences setting.
 */
public abstract class PreferencesPaneElement 
{
	/**
	 * Subclasses treat style 0 the same as their first style constant.
	 */
	public static final int STYLE_DEFAULT = 0;
	protected int style;
	protected Preferences prefs;
	/**
	 * Null until buildWidgets runs. disposeWidgets copes with null or an already disposed
	 * container.
	 */
	protected Composite container = null;

	/**
	 * prefs stays null and must be set before restoreCurrentSettings or apply are called.
	 */
	public PreferencesPaneElement()
	{
		setStyle(STYLE_DEFAULT);
		setPreferences(null);
	}

	public PreferencesPaneElement(Preferences prefs)
	{
		setStyle(STYLE_DEFAULT);
		setPreferences(prefs);
	}

	public PreferencesPaneElement(Preferences prefs, int style)
	{
		// The style is not validated here. Subclasses only log styles they do not support.
		setStyle(style);
		setPreferences(prefs);
	}

	/**
	 * Sets the preferences backing store for this element
	 * @param prefs
	 */
	public void setPreferences(Preferences prefs)
	{
		this.prefs = prefs;
	}
	
	/**
	 * Sets the style of this pane element (user interface)
	 * @param style
	 */
	public void setStyle(int style)
	{
		this.style = style;
	}
	
	/**
	 * Creates all controls for this element in
	 * the parent's composite.
	 * @param parent
	 * @return Composite that contains all the created controls
	 */
	abstract Composite buildWidgets(Composite parent);
	/**
	 * Sets all the controls to default values;
	 * does not manipulate the preferences nodes
	 */
	abstract void restoreDefaults();
	/**
	 * Sets all the controls to
	 * values read from the preferences nodes
	 */
	abstract void restoreCurrentSettings();
	/**
	 * Writes all the modifications made via controls
	 * back to the preferences nodes
	 */
	abstract void apply();
	
	/**
	 * Disposes the container holding this element's controls
	 */
	void disposeWidgets()
	{
		if(container != null && !container.isDisposed())
			container.dispose();
	}
}
