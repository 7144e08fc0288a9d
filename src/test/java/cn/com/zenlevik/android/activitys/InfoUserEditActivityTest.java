/*
 * Walks InfoUserEditActivity from the profile screen: the name dialog, then each picker in turn,
 * and finally a save. Every picker writes its choice into a profile text view, and the single save
 * at the end sends them all. The stub's account is then compared with what the screen shows. The
 * first save, with a blank name, must fail with the diplay_is_null toast and leave the editor
 * open, so a second name entry replaces it.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** Edit my profile with the name dialog and the hobby, trade, school and place pickers; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class InfoUserEditActivityTest
{
	@Test
	public void editsProfileWithPickers()
	{
		Host.toMainScreen("zhangsan", "123456");
		Host.click(R.id.pageControl_05);
		Host.click(R.id.lay_myinfo);
		Host.click(R.id.btn001);
		assertEquals(InfoUserEditActivity.class, Host.top().getClass());

		Host.click(R.id.layout_name);
		// A single space must be refused just as an empty name would be.
		Host.type(R.id.et_input, " ");
		Host.click(R.id.dia_positive_btn);
		Host.click(R.id.btn001); // save
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.diplay_is_null), Host.toast());

		Host.click(R.id.layout_name);
		Host.type(R.id.et_input, "张三丰");
		Host.click(R.id.dia_positive_btn);

		Host.click(R.id.lay_interest);
		Host.run(1000);
		AdapterView<?> hobbies = (AdapterView<?>) Host.view(R.id.gridview_other_select);
		// Positions 0 and 1 of the hobby grid are 音乐 and 电影; btn001 confirms both.
		Host.tap(hobbies, 0);
		Host.tap(hobbies, 1);
		Host.click(R.id.btn001);
		assertTrue(Host.text(R.id.profile_tv_interest).contains("音乐") && Host.text(R.id.profile_tv_interest).contains("电影"));

		Host.click(R.id.lay_job);
		Host.run(1000);
		// The trade list applies the tapped item at once, with no confirm button.
		Host.tap((AdapterView<?>) Host.view(R.id.listview_other_select), 0);
		assertEquals("IT/互联网", Host.text(R.id.profile_tv_job));

		Host.click(R.id.lay_school);
		// Typing filters the schools, and a second of looper time lets the filtered list arrive
		// before row 1 is tapped.
		Host.type(R.id.editText1, "北京");
		Host.run(1000);
		Host.tap((AdapterView<?>) Host.view(R.id.listview_other_select), 1);
		assertEquals("北京师范大学", Host.text(R.id.profile_tv_school)); // the second of the schools named 北京…

		Host.click(R.id.lay_place);
		ExpandableListView places = (ExpandableListView) Host.view(R.id.expandableListLocalAddress);
		// Group 0 is expanded by hand and Host.run(0) lets the list rebuild. Flat position 1 is
		// then the first child of group 0, and the chosen place is shown with a dash joining its
		// parts.
		places.expandGroup(0);
		Host.run(0);
		Host.tap(places, 1);
		assertTrue(Host.text(R.id.profile_tv_hangout).contains("-"));

		Host.click(R.id.btn001); // save
		Host.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.myinfo_update_success_hint), Host.toast());
		assertEquals(InfoUserActivity.class, Host.top().getClass());
		StandinServer.Account me = StandinServer.get().account("100001");
		assertEquals("张三丰", me.name);
		assertEquals("IT/互联网", me.trade);
		// The address is compared with the shown text, so it follows whatever place is first in
		// the list.
		assertEquals(Host.text(R.id.profile_tv_hangout), me.address);
	}
}
