package unnamed;

import android.view.View;

import com.welrizo.customui.circlelayout.CircleStaticLayout;

public class CircleLayoutClickListener implements View.OnClickListener {
    public final CircleStaticLayout layout;
    public final int index;

    public CircleLayoutClickListener(CircleStaticLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    /**
     * The stored index is not used here; the layout itself resolves the click.
     */
    @Override
    public void onClick(View v) {
        CircleStaticLayout.getTagName(layout);
        CircleStaticLayout.doNothing(layout);
    }

}
