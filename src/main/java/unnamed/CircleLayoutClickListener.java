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
     * A click on an item does nothing; the stored index is not used.
     */
    @Override
    public void onClick(View v) {
    }

}
