// Stand-in for BandCardEditText (com.example.library, a bank-card input, not served): a plain
// EditText.
package com.example.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BandCardEditText extends EditText {

    public BandCardEditText(Context context) {
        super(context);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
