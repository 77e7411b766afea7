/*
 * Tests the search page's stored history of keys across visits. Each visit is a new activity built
 * by open from the same kind of intent. Keys saved through saveHistoryKeys on one instance must
 * appear on the next, at most twenty are kept, and keys deleted through the confirm dialog must
 * stay gone on later visits.
 */
package com.galdalia.makefriend.business.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.galdalia.makefriend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendSearchActivityTest {

    /**
     * Builds and fully starts a search activity whose intent carries the int 2 under a decoded
     * extra key.
     */
    private ActivityController<SearchActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(StringDecoder.decode(""), 2);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    @Test
    public void theSearchKeysOfOneVisitAreOfferedOnTheNext() {
        open().get().saveHistoryKeys(new ArrayList<>(Arrays.asList("anna", "bella")));

        // A second, separate activity must read the two saved keys, show ll_record and list both
        // keys in rv_record.
        SearchActivity second = open().get();
        RecyclerView record = second.findViewById(R.id.rv_record);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_record).getVisibility());
        assertEquals(2, record.getAdapter().getItemCount());
    }

    @Test
    public void atMostTwentySearchKeysAreKept() {
        SearchActivity activity = open().get();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            keys.add("key" + i);
        }
        activity.saveHistoryKeys(keys);

        // Twenty of the 25 keys remain and key0 is still first, so keys are not dropped from the
        // front.
        List<String> kept = activity.loadHistoryKeys();
        assertEquals(20, kept.size());
        assertEquals("key0", kept.get(0));
    }

    @Test
    public void searchKeysDeletedAreGoneOnTheNextVisit() {
        open().get().saveHistoryKeys(new ArrayList<>(Arrays.asList("anna")));
        ActivityController<SearchActivity> visit = open();
        visit.get().findViewById(R.id.iv_btn_delete_keys).performClick();
        // Deleting asks for confirmation in a dialog. Clicking its tv_ok must hide the record
        // section on the same visit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(View.GONE, visit.get().findViewById(R.id.ll_record).getVisibility());
        // The visit is torn down before the next one opens, so the last visit reads only what the
        // deletion left stored.
        visit.pause().stop().destroy();

        assertEquals(View.GONE, open().get().findViewById(R.id.ll_record).getVisibility());
    }
}
