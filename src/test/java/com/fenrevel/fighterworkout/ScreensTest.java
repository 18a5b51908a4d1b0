package com.fenrevel.fighterworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenrevel.fighterworkout.fragments.DescriptionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Host host = new Host();

    @Test
    public void startShowsTypesAndDescription() {
        MainActivity activity = host.start();
        assertEquals("Training types", activity.getSupportActionBar().getTitle());
        RecyclerView list = host.view(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        TextView first = Host.row(list, 0).findViewById(R.id.textView);
        assertEquals("Own weight Training", first.getText().toString());
        DialogFragment description = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DescriptionDialogFragment.class.getSimpleName());
        assertTrue(description.getDialog().isShowing());
        assertNotNull(host.view(R.id.nav_view));
        assertEquals(0, host.view(R.id.ad_view).getLayoutParams().height);
    }
}
