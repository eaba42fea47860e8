// Stand-in for the androidx data-binding adapters library (not served): text setter used by bindings.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    // Sets the text only when its content changes, so the cursor and spans of an equal text stay.
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Equal characters skip the set even for Spanned text here; the library compares Spanned
        // text with equals.
        if (text == null ? oldText.length() == 0 : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
