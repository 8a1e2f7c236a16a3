/*
 * Font callback that stores a retrieved typeface on its TextHelper and applies it, with the
 * helper's style, to the text view if that view still exists. The view is held weakly, so the
 * pending callback does not keep it reachable. Retrieval failures are ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class WeakTypefaceCallback extends ResourcesCompat.FontCallback {
    public final TextHelper owner;
    public final WeakReference viewRef;

    public WeakTypefaceCallback(TextHelper helper, WeakReference weakReference) {
        this.owner = helper;
        this.viewRef = weakReference;
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        // Nothing is stored or applied unless the helper still marks an async font as pending.
        if (this.owner.asyncFontPending) {
            this.owner.fontTypeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                textView.setTypeface(typeface, this.owner.style);
            }
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {}
}
