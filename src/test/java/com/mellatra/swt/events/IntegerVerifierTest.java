/*
 * Checks that a verify listener lets a single-line text field take only edits that leave an
 * integer within the given bounds, or an empty field.
 */
package com.mellatra.swt.events;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class IntegerVerifierTest 
{
	@Test
	public void acceptsOnlyIntegersWithinBounds()
	{
		Shell shell = new Shell(Display.getDefault());
		Text txt = new Text(shell, SWT.SINGLE);
		txt.addVerifyListener(new IntegerVerifier(-10, 100));
		txt.insert("12");
		assertEquals("12", txt.getText());
		txt.insert("a");
		assertEquals("12", txt.getText());
		// 120 is past the upper bound
		txt.insert("0");
		assertEquals("12", txt.getText());
		// the empty field is allowed
		txt.setText("");
		assertEquals("", txt.getText());
		// with bounds 10 to 99, 50 is typed digit by digit
		txt = new Text(shell, SWT.SINGLE);
		txt.addVerifyListener(new IntegerVerifier(10, 99));
		// 5 alone is below the lower bound of 10, yet the test expects 50 at the end, so the
		// verifier must accept a value under the lower bound while it is being typed.
		txt.insert("5");
		txt.insert("0");
		assertEquals("50", txt.getText());
		shell.dispose();
	}
}
