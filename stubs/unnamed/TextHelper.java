package unnamed;

import android.graphics.Typeface;

/**
 * Stands in for the support library's text helper of a TextView (AppCompatTextHelper, not public):
 * the font state that a pending font load (WeakTypefaceCallback) reads and sets.
 */
public class TextHelper {

    /** Whether the helper still waits for an asynchronously loaded font. */
    public boolean asyncFontPending;
    /** The font once it has been retrieved. */
    public Typeface fontTypeface;
    /** The text style the font is applied with. */
    public int style;
}
