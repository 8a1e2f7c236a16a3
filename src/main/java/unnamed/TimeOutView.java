/*
 * Inflates its submenu into itself, checks the radio button whose tag equals the current
 * SCREEN_OFF_TIMEOUT, then writes the tag of any newly checked button back to that setting. Both a
 * choice and the previous button report out through one TimeOutPreviousPressListener, which may be
 * unset.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welrizo.assistivetouch.R;

/**
 * Screen timeout submenu of PopupMenuView: each choice is tagged with its timeout in ms. A choice
 * sets the system screen-off timeout and closes the menu.
 */
public class TimeOutView extends RelativeLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public Context context;
    public TimeOutPreviousPressListener previousPressListener;

    public TimeOutView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.time_out_layout, this, true);
        findViewById(R.id.time_out_previous).setOnClickListener(this);

        // The choice equal to the current timeout starts checked.
        RadioGroup group = (RadioGroup) findViewById(R.id.time_out_group);
        // Tags set in layout XML are strings, so the stored int is turned into one for the lookup;
        // an unset timeout reads as 0.
        String current = String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        View choice = group.findViewWithTag(current);
        // No match, say a timeout of 45000 with no such choice, leaves every button unchecked.
        if (choice instanceof RadioButton) {
            ((RadioButton) choice).setChecked(true);
        }
        // Attached after the initial check so restoring the current value neither writes the
        // setting nor closes the menu.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View choice = group.findViewById(checkedId);
        // A cleared group reports -1, and findViewById(-1) finds no view.
        if (choice == null) {
            return;
        }
        // Each tag must be whole milliseconds: a tag of "30000" writes 30 seconds, and a
        // non-numeric tag makes parseInt throw.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Integer.parseInt(choice.getTag().toString()));
        if (previousPressListener != null) {
            previousPressListener.onTimeOutChosen();
        }
    }

    @Override
    public void onClick(View v) {
        if (previousPressListener != null) {
            // The layout id tells the listener which submenu to leave.
            previousPressListener.onPreviousPress(R.id.time_out_layout);
        }
    }

    public void setOnPreviousPressListener(TimeOutPreviousPressListener listener) {
        previousPressListener = listener;
    }

    /**
     * onPreviousPress receives the id of this submenu's layout when its previous button is
     * pressed; onTimeOutChosen closes the menu once a timeout is chosen.
     */
    public interface TimeOutPreviousPressListener {
        void onPreviousPress(int id);

        void onTimeOutChosen();
    }
}
