/*
 * Launches the main tab screen as the launcher would. It checks that there are four tabs and that
 * the first is selected, and that the tab Host.tab finds under "nearby_tab" is
 * WoWoDeskClockActivity. It also checks that the alarm list in the current tab is shown.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.norbelia.host.Host;
import com.norbelia.uzfuq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	public void launcherStartShowsFourTabsWithTheAlarmListFirst() throws Exception {
		Host.prepare(null);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, launch).setup().get();

		assertEquals(4, main.getTabWidget().getTabCount());
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(Host.tab(main, "nearby_tab") instanceof WoWoDeskClockActivity);
		ListView list = (ListView) main.getTabHost().getCurrentView().findViewById(R.id.alarms_list);
		// isShown is true only when the list and every ancestor are visible and attached to a
		// window.
		assertTrue(list.isShown());
	}
}
