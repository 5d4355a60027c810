/*
 * Robolectric tests for the two list adapters. The first records the start positions of change
 * notifications while selecting cards and checks which rows are redrawn and which calls are
 * refused. The second lays out nested lists in a real RecyclerView and clicks views inside the
 * inner rows. It checks that the click listener receives the matching cards in tap order.
 */
package card.uuqirt.edit;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.edit.adapter.CardPreviewAdapter;
import card.edit.adapter.HomeMainAdapter;
import card.uuqirt.edit.e.CardRepository;
import card.uuqirt.edit.entity.CardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /**
     * Attaches the adapter to a RecyclerView in a started activity and forces a 1080x1920 measure
     * and layout. Child views exist only after layout, so without this getChildAt would find
     * nothing.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void selectionRedrawsTheOldAndNewRowsOnly() {
        CardPreviewAdapter adapter = new CardPreviewAdapter();
        adapter.setList(new ArrayList<>(CardRepository.getDefaultCards()));
        List<Integer> changed = new ArrayList<>();
        // Every change notification reaches observers through this three-argument form, payload or
        // not, so overriding it alone catches them all.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        assertTrue(adapter.setSelectedPosition(3));
        // Row 0 is reported before row 3, so the adapter starts with row 0 selected and notifies
        // the old row first.
        assertEquals(Arrays.asList(0, 3), changed);
        assertSame(CardRepository.getDefaultCards().get(3), adapter.getSelectedItem());
        // Re-selecting 3 and asking for 5 both return false and, as the size check below shows,
        // notify nothing.
        assertFalse(adapter.setSelectedPosition(3));
        assertFalse(adapter.setSelectedPosition(5));
        assertEquals(2, changed.size());
        assertEquals(3, adapter.getSelectedPosition());
    }

    @Test
    public void aCardTappedInAnyRowReachesTheListener() {
        HomeMainAdapter adapter = new HomeMainAdapter();
        List<CardModel> tapped = new ArrayList<>();
        adapter.setClickListener(tapped::add);
        // Each outer row holds one list of cards: row 0 the default cards, row 1 the modern ones.
        adapter.setList(Arrays.asList(CardRepository.getDefaultCards(), CardRepository.getModernCards()));
        RecyclerView rows = list(adapter);
        // The outer rows are themselves RecyclerViews, and the outer layout pass has laid out
        // their children, so the inner cards can be reached here.
        RecyclerView second = (RecyclerView) rows.getChildAt(1);
        second.getChildAt(2).findViewById(R.id.qib).performClick();
        ((RecyclerView) rows.getChildAt(0)).getChildAt(0).findViewById(R.id.qib).performClick();
        // Clicks are recorded in order, so the modern card at index 2 comes before the default
        // card at index 0.
        assertEquals(Arrays.asList(CardRepository.getModernCards().get(2), CardRepository.getDefaultCards().get(0)), tapped);
    }
}
