package com.mellatra.swt.events;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Verifies if the user entered a valid integer value
 * to a Text widget, preventing
 * the user from entering invalid characters.
 */
public class IntegerVerifier implements VerifyListener 
{
	/**
	 * When checkBounds is switched on via setCheckBounds without setting the limits, these zero
	 * defaults apply and only 0 passes.
	 */
	protected int min = 0, max = 0;
	protected boolean checkBounds = false;
	public IntegerVerifier() { }

	public IntegerVerifier(int min, int max)
	{
		this.min = min;
		this.max = max;
		checkBounds = true;
	}

	/**
	 * verifies if the resulting text parses as an integer
	 * and, when bounds are checked, lies between min and max
	 * or could still get there as more digits are typed
	 */
	public void verifyText(VerifyEvent e) 
	{
		// The edit is rejected unless every check below passes. Each early return leaves doit
		// false.
		e.doit = false;
		// Edits on widgets other than Text pass through unchecked.
		if(!(e.widget instanceof Text))
		{
			e.doit = true;
			return;
		}
		Text txt = (Text) e.widget;
		int i;
		// The text as it would read after the edit. For example, "12" with "5" inserted at start
		// 1, end 1 gives "152".
		String s = txt.getText().substring(0, e.start) + e.text + txt.getText().substring(e.end);
		// Accepting an empty result lets the user clear the field, even when bounds are checked.
		// A lone minus sign is accepted too where a negative value may follow.
		if(s.length() == 0 || s.equals("-") && (!checkBounds || min < 0)) // special case - empty field or sign allowed
		{
			e.doit = true;
			return;
		}
		try
		{
			// Values outside the int range fail to parse and are rejected.
			i = Integer.parseInt(s);
		}
		catch(NumberFormatException ex)
		{
			// TODO: display a message
			return;
		}
		// More digits move a value away from zero, so only a value past the bound on its own side
		// of zero is refused. With bounds 10 to 99, "5" passes on the way to "50".
		if(checkBounds && (i < min && i < 0 || i > max && i >= 0))
		{
			// TODO: display a message
			return;
		}
		e.doit = true;
	}
	
	/**
	 * @return the checkBounds
	 */
	public boolean isCheckBounds() {
		return checkBounds;
	}

	/**
	 * @param checkBounds the checkBounds to set
	 */
	public void setCheckBounds(boolean checkBounds) {
		this.checkBounds = checkBounds;
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * @return the min
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(int min) {
		this.min = min;
	}

}
