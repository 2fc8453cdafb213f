package com.mellatra.swt.widgets;

import org.eclipse.swt.widgets.Composite;

/**
 * A composite that is used to display one 'page'
 * of preferences that the user can change.
 * Subclasses must implement initWidgets, which
 * creates all the controls shown on the pane.
 */
public abstract class PreferencesPane extends Composite
{
	/**
	 * Creates all controls on the pane
	 * @throws Exception 
	 */
	protected abstract void initWidgets() throws Exception;
	/**
	 * Disposes all controls on the pane
	 * @throws Exception 
	 */
	public abstract void disposeWidgets() throws Exception;
	/**
	 * Description displayed above the pane controls
	 * @return Pane description
	 */
	public abstract String getTitle();
	/**
	 * Returns location of this pane in the
	 * main preferences tree.
	 * Path is specified as:
	 * "top tree item caption\second level tree item caption\..."
	 * @return Location of this pane in the
	 * main preferences tree.
	 */
	public abstract String getTreePath();
	/**
	 * Sets all the controls showing preferences
	 * managed by this pane to default values.
	 * Should not write to the preferences itself.
	 */
	public abstract void restoreDefaults();
	/**
	 * Sets all the controls showing preferences
	 * managed by this pane to the settings
	 * specified by the user in this session (the
	 * setting of which is remembered).
	 * Should not write to the preferences itself.
	 */
	public abstract void restoreCurrentSettings();

	/**
	 * Writes the values shown in the controls to the preferences.
	 */
	public abstract void apply();

	public PreferencesPane(Composite parent, int style) throws Exception
	{
		super(parent, style);
		// initWidgets runs before the subclass's field initializers and constructor body. Subclass
		// fields set there are not yet assigned when it runs.
		initWidgets();
	}
}
