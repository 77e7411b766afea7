/*
 * Binds FunctionAdapter rows by hand and checks that each function's name is shown, with the red
 * point visible only on flagged entries.
 */
package com.garlelix.userinfo.business.index;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.index.function.FlaggedValue;
import com.garlelix.userinfo.business.index.function.FunctionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunctionAdapterTest {

    /**
     * Creates a holder under a throwaway FrameLayout for the item's view type and binds the item
     * at that position. This lets a single row be inspected without a RecyclerView.
     */
    private static BaseViewHolder bind(FunctionAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theMeTabShowsEachFunctionWithARedPointOnlyWhenFlagged() {
        FunctionAdapter adapter = new FunctionAdapter();
        // Two entries: SYSTEM flagged and FEEDBACK not, so both branches of the red point are
        // covered.
        adapter.setNewData(Arrays.asList(new FlaggedValue(FunctionType.SYSTEM, true),
                new FlaggedValue(FunctionType.FEEDBACK, false)));

        BaseViewHolder flagged = bind(adapter, 0);
        assertEquals(FunctionType.SYSTEM.getFunctionName(),
                ((TextView) flagged.getView(R.id.tv_function)).getText().toString());
        // A flagged entry shows the point.
        assertEquals(View.VISIBLE, flagged.getView(R.id.dt_point).getVisibility());

        BaseViewHolder plain = bind(adapter, 1);
        // An unflagged entry hides it with GONE, which takes no space, rather than INVISIBLE.
        assertEquals(View.GONE, plain.getView(R.id.dt_point).getVisibility());
    }
}
