/*
 * Limits an EditText to numbers whose integer part is at most 9999999 and that have at most two
 * digits after the point. filter builds the text the edit would produce and returns an empty
 * string to reject it. Returning null or source keeps the edit.
 */
package com.zalvitro.financer.util;

import android.text.InputFilter;
import android.text.Spanned;

// 2位小数输入过滤器
public class TwoDecimalInputFilter implements InputFilter
{
    private final int decimalPlaces = 2;

    /**
     * Compared against the integer part only, so 9999999.99 is the largest accepted value.
     */
    private final int maxValue = 9999999;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd)
    {
        // Deletions have an empty source and are always kept.
        if ("".equals(source.toString()))
        {
            // 清空
            return null;
        }
        else
        {
            String dValue = dest.toString();
            // With the field holding exactly 0, only an insertion equal to the string "." is
            // allowed through, so 0.5 can be typed but 05 cannot.
            if ("0".equals(dValue) && !".".equals(source))
            {
                // 第一位输入0时
                return "";
            }
            else
            {
                StringBuffer sb = new StringBuffer(dValue);
                // The candidate value is dest with the replaced range swapped for the inserted
                // characters.
                sb.replace(destStart, destEnd, source.subSequence(start, end).toString());
                String val = sb.toString();
                String[] sv = val.split("\\.");

                try
                {
                    if (sv.length == 2)
                    {
                        // full is true when the integer part is at most 9999999.
                        boolean full = (Double.parseDouble(sv[0]) - this.maxValue) <= 0.000001D ? true : false;
                        boolean decOk;

                        // Worked example: dest 12.3 plus 4 gives 12.34, which has two decimals and
                        // is kept. Another digit gives 12.345, which has three and is rejected.
                        try
                        {
                            //noinspection ConstantConditions
                            decOk = sv[1].toCharArray().length > this.decimalPlaces ? false : true;
                        }
                        catch (Exception ex)
                        {
                            decOk = false;
                        }

                        if (!full || !decOk)
                        {
                            // 整数部分或小数部分超过允许值
                            return "";
                        }
                    }
                    else
                    {
                        // Without a point the whole value is compared, so 9999999 is kept and
                        // 10000000 is rejected.
                        boolean full = Double.parseDouble(val) > this.maxValue;

                        if (full)
                        {
                            return "";
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Unparseable text such as .5 or 1.2.3 is rejected here.
                    ex.printStackTrace();
                    return "";
                }
            }
        }

        return source;
    }
}
