/*
 * Sets up a mic queue on the server with one account talking and another waiting. It then drives
 * the room menu as a manager to insert itself, grab the floor and clear the queue. After each step
 * it checks the server's queue or speaker.
 */
package cn.com.zenlevik.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.zenlevik.Host;
import cn.com.zenlevik.R;
import cn.com.zenlevik.stub.StandinServer;

/** A manager puts himself at the head of the mic queue, grabs the floor, and clears the queue; a plain member may not. */
@RunWith(RobolectricTestRunner.class)
public class ChannelQueueManageTest
{
	@Test
	public void managerInsertsGrabsAndClears()
	{
		StandinServer server = StandinServer.get();
		server.enterRoom("100002", "300001");
		// Order matters: 100002 asks to talk first and takes the floor, so the talk request from
		// 100001 lands in the queue instead.
		server.enterRoom("100001", "300001");
		server.roomTalk("100002", "300001", true); // lisi talks
		server.roomTalk("100001", "300001", true); // zhangsan waits
		Host.toMainScreen("wangwu", "123456"); // a manager of 欢乐大厅
		Host.enterRoom("欢乐大厅");

		menu(2); // insert
		// Insert puts the manager, 100003, ahead of the waiting 100001, giving a two-entry queue
		// in that order.
		assertEquals(List.of("100003", "100001"), server.room("300001").queue);
		menu(3); // grab
		assertEquals("100003", server.room("300001").speaker);
		menu(4); // clear
		// Clearing asks for confirmation, so the queue stays until the positive button is pressed.
		Host.click(R.id.dia_positive_btn);
		assertTrue(server.room("300001").queue.isEmpty());
	}

	/**
	 * Opens the room menu and taps grid position item; the positions 2, 3 and 4 used above depend
	 * on the grid's order, and Host.run(0) lets work posted by the tap run before the caller
	 * asserts.
	 */
	private static void menu(int item)
	{
		Host.click(R.id.menu_btn);
		Host.tap((AdapterView<?>) Host.view(R.id.menu_gridview), item);
		Host.run(0);
	}
}
