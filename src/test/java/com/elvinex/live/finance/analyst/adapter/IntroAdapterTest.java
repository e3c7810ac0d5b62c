/*
 * Checks that IntroAdapter binds each analyst introduction entry to its own row and reports one
 * row per entry.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntroAdapterTest {

    /** Each row of an analyst's introduction shows its own entry. */
    @Test
    public void eachRowShowsItsOwnEntry() {
        IntroAdapter adapter = new IntroAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("从业十年", "擅长黄金短线"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // The holder is created and bound directly, with no RecyclerView, so only the position
        // passed to onBindViewHolder picks the entry; binding position 1 must show the second one.
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("擅长黄金短线", ((TextView) second.itemView.findViewById(R.id.text)).getText().toString());
    }
}
