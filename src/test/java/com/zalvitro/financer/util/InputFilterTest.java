/*
 * Types each sample into a real EditText one character at a time through a single filter, so the
 * filter judges every key against the text so far, as it would from a keyboard. The text left at
 * the end shows which keys were refused.
 */
package com.zalvitro.financer.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The amount, rate and count rules of the loan and payout forms, typed key by key into an EditText. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputFilterTest
{
    private static String type(InputFilter filter, String keys)
    {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray())
        {
            // Appending one character per edit makes each insertion a separate filter call; the
            // whole string at once would be judged as a single edit.
            field.getText().append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void amountsKeepTwoDecimalsUnderTheMaximum()
    {
        assertEquals("123.45", type(new TwoDecimalInputFilter(), "123.456"));
        assertEquals("0.5", type(new TwoDecimalInputFilter(), "0.5"));
        // A digit after a leading zero is refused: "05" leaves "0".
        assertEquals("0", type(new TwoDecimalInputFilter(), "05"));
        // Eight nines leave seven, so an amount stops at seven whole digits.
        assertEquals("9999999", type(new TwoDecimalInputFilter(), "99999999"));
        assertEquals("12", type(new TwoDecimalInputFilter(), "1a2"));
    }

    @Test
    public void ratesKeepThreeDecimalsUpTo999()
    {
        assertEquals("1.234", type(new ThreeDecimalInputFilter(), "1.2345"));
        assertEquals("999", type(new ThreeDecimalInputFilter(), "9999"));
        // The last zero would make 1000, above 999, so "1000" stops at "100".
        assertEquals("100", type(new ThreeDecimalInputFilter(), "1000"));
    }

    @Test
    public void countsTakeNoDecimalsAndHonourTheGivenMaximum()
    {
        // The point itself is accepted and only the digit after it is refused, leaving "12.".
        assertEquals("12.", type(new IntegerInputFilter(), "12.5"));
        assertEquals("999999", type(new IntegerInputFilter(), "9999999"));
        assertEquals("60", type(new IntegerInputFilter(60), "607"));
    }

    @Test
    public void clearingTheFieldIsAlwaysAllowed()
    {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        field.setText("12.3");
        // Deleting everything must pass the filter and leave an empty field.
        field.getText().clear();
        assertEquals("", field.getText().toString());
    }
}
