/*
 * Calls the support-library classes in unnamed/ under Robolectric, each test building its piece
 * against an AppCompat-themed context and driving the method a library caller would. The pieces
 * are independent: fragment state parcelling, the toolbar action bar, a frame layout that paints
 * inset strips, an async font callback, posted runnables for item moves, panel resets and window
 * backgrounds, small view helpers and two listeners. Where a piece holds state, such as the
 * pending-font flag or the panel feature bits, the test sets that state directly and then checks
 * how the call consumes it.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.Snackbar;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The support-library pieces in unnamed/, called as their library callers would. */
@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {
    /**
     * AppCompat widgets such as Toolbar and SearchView read theme attributes, so the application
     * is wrapped with Theme_AppCompat.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.support.v7.appcompat.R.style.Theme_AppCompat);

    @Test
    public void fragmentStateIsWrittenAndReadBack() {
        FragmentBase fragment = new FragmentBase();
        fragment.fragmentId = 5;
        fragment.tag = "tag";
        fragment.hidden = true;
        fragment.arguments = new Bundle();
        fragment.arguments.putString("k", "v");
        // FragmentState copies class name, id, tag, hidden flag and arguments from the fragment;
        // savedFragmentState is set afterwards and must still be written.
        FragmentState state = new FragmentState(fragment);
        state.savedFragmentState = new Bundle();
        state.savedFragmentState.putInt("s", 1);
        Parcel p = Parcel.obtain();
        // Written, rewound to position 0 and read back through CREATOR, as the framework does with
        // saved state.
        state.writeToParcel(p, 0);
        p.setDataPosition(0);
        FragmentState read = FragmentState.CREATOR.createFromParcel(p);
        assertEquals(FragmentBase.class.getName(), read.className);
        assertEquals(5, read.fragmentId);
        assertEquals("tag", read.tag);
        assertTrue(read.hidden);
        assertEquals("v", read.arguments.getString("k"));
        assertEquals(1, read.savedFragmentState.getInt("s"));
        p.recycle();
    }

    @Test
    public void toolbarActionBarKeepsTitleOptionsAndMenuVisibility() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Toolbar toolbar = new Toolbar(ctx);
        ToolbarActionBar bar = new ToolbarActionBar(toolbar, "Title", activity);
        assertEquals("Title", toolbar.getTitle());
        bar.setDisplayHomeAsUpEnabled(true);
        // 12 is DISPLAY_HOME_AS_UP (4) plus DISPLAY_SHOW_TITLE (8), so enabling home-as-up keeps
        // the title flag.
        assertEquals(12, bar.getDisplayOptions());
        bar.setWindowTitle("Next");
        assertEquals("Next", toolbar.getTitle());
        List<Boolean> heard = new ArrayList<>();
        bar.menuVisibilityListeners.add(heard::add);
        // A repeated value is dropped: listeners hear only changes, so three dispatches give two
        // calls.
        bar.dispatchMenuVisibilityChanged(true);
        bar.dispatchMenuVisibilityChanged(true);
        bar.dispatchMenuVisibilityChanged(false);
        assertEquals(Arrays.asList(true, false), heard);
    }

    @Test
    public void scrimFrameLayoutPaintsTheInsetStrips() {
        ScrimFrameLayout layout = new ScrimFrameLayout(ctx);
        // Insets of left 1, top 2, right 3 and bottom 4 are kept as a Rect and turn drawing on.
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build());
        assertEquals(new Rect(1, 2, 3, 4), layout.insets);
        assertFalse(layout.willNotDraw());
        layout.layout(0, 0, 100, 200);
        // Drawing sets the foreground bounds once per strip; the right one is left 100 − 3 = 97,
        // top 2, right 100, bottom 200 − 4 = 196.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
        // The right strip is drawn last and spans between the top and bottom insets.
        assertEquals(new Rect(97, 2, 100, 196), layout.insetForeground.getBounds());
    }

    @Test
    public void weakTypefaceCallbackAppliesTheFontOnlyWhilePending() {
        TextHelper helper = new TextHelper();
        TextView view = new TextView(ctx);
        WeakTypefaceCallback callback = new WeakTypefaceCallback(helper, new WeakReference<>(view));
        // With no font pending, the callback ignores the typeface.
        callback.onFontRetrieved(Typeface.MONOSPACE);
        assertNull(helper.fontTypeface);
        helper.asyncFontPending = true;
        // Once a font is pending, the typeface is stored on the helper and applied to the TextView
        // the weak reference still holds.
        callback.onFontRetrieved(Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, helper.fontTypeface);
        assertSame(Typeface.MONOSPACE, view.getTypeface());
    }

    @Test
    public void runnablesStartMovesResetPanelsAndSetTheBackground() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(ctx)) {};
        // One move batch that is also registered in movesList, as the animator does before posting
        // the runnable.
        ArrayList<DefaultItemAnimator.MoveInfo> batch = new ArrayList<>(Arrays.asList(new DefaultItemAnimator.MoveInfo(holder, 0, 10, 0, 0)));
        animator.movesList.add(batch);
        // Running it starts each move, empties the batch and removes the batch from movesList.
        new ListUpdateRunnable(animator, batch).run();
        assertTrue(batch.isEmpty());
        assertTrue(animator.movesList.isEmpty());

        List<Integer> features = new ArrayList<>();
        WindowDelegate delegate = new WindowDelegate(null) {
            @Override
            public void doInvalidatePanelMenu(int featureId) {
                features.add(featureId);
            }
        };
        // Bit 1 selects feature 0 and bit 4096 selects feature 108; 4096 is what 1 << 108 gives
        // for an int, since Java reduces an int shift count mod 32 (108 mod 32 = 12).
        delegate.invalidatePanelMenuFeatures = 1 | 4096;
        new DeferredResetRunnable(delegate).run();
        assertEquals(Arrays.asList(0, 108), features);
        // The pending bits are cleared after dispatch, so a second run would invalidate nothing.
        assertEquals(0, delegate.invalidatePanelMenuFeatures);

        Activity activity = Robolectric.setupActivity(Activity.class);
        ColorDrawable background = new ColorDrawable(0xFF336699);
        // The runnable sets the drawable as the background of the activity window's decor view.
        new WindowBackgroundRunnable(new BackgroundLoadTask(activity), background).run();
        assertSame(background, activity.getWindow().getDecorView().getBackground());
    }

    @Test
    public void viewHelpersPlaceViewsCacheChildrenAndScaleUnits() {
        View view = new View(ctx);
        // Width is right minus left: 30 − 1 = 29.
        new ReflectiveViewUtils().setLeftTopRightBottom(view, 1, 2, 30, 40);
        assertEquals(29, view.getWidth());

        FrameLayout item = new FrameLayout(ctx);
        TextView title = new TextView(ctx);
        title.setId(android.R.id.title);
        item.addView(title);
        PreferenceViewHolder holder = new PreferenceViewHolder(item);
        TextView summary = new TextView(ctx);
        summary.setId(android.R.id.summary);
        item.addView(summary);
        // summary was added only after the holder existed and is still found; an id with no view
        // gives null.
        assertSame(title, holder.findViewByIdCached(android.R.id.title));
        assertSame(summary, holder.findViewByIdCached(android.R.id.summary));
        assertNull(holder.findViewByIdCached(android.R.id.text1));

        ParseState state = new ParseState();
        state.value = 2f;
        state.unitIndex = 3;
        state.depth = 1;
        ScaleUnitAdapter adapter = new ScaleUnitAdapter(new HandlerContext());
        // With unit index 3 the value 2 becomes 2e6 (to within 1), and handling drops depth from 1
        // to 0.
        adapter.handle(state);
        assertEquals(2e6f, state.value, 1f);
        assertEquals(0, state.depth);
    }

    @Test
    public void searchEditorActionSubmitsTheQuery() {
        SearchView search = new SearchView(ctx);
        List<String> submitted = new ArrayList<>();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return submitted.add(query);
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return false;
            }
        });
        search.setQuery("abc", false);
        // 3 is EditorInfo.IME_ACTION_SEARCH; the listener submits the current query and reports
        // the action as handled.
        assertTrue(new SearchEditorActionListener(search).onEditorAction(null, 3, null));
        assertEquals(Arrays.asList("abc"), submitted);
    }

    @Test
    public void bottomBarListenerFadesContentAndReportsTheEventAtTheEnd() {
        FrameLayout parent = new FrameLayout(ctx);
        Snackbar bar = Snackbar.make(parent, "Text", Snackbar.LENGTH_SHORT);
        List<Integer> events = new ArrayList<>();
        bar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                events.add(event);
            }
        });
        // 1 is the dismiss event passed to the callbacks when the animation ends; nothing is
        // reported at the start.
        BottomBarAnimatorListener listener = new BottomBarAnimatorListener(bar, 1);
        listener.onAnimationStart(null);
        listener.onAnimationEnd(null);
        assertEquals(Arrays.asList(1), events);
    }
}
