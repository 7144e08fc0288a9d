/*
 * Lists channels from a search and lets the user open one or toggle a subscription. doInit sets up
 * the list and adapter, registers as both search listeners on ChatRoomController, sends a search
 * and shows a progress dialog. ChannelSearchEvent fills the adapter and removes that dialog.
 * Tapping a row stores the channel in DataSet and opens it, while the subscribe button sends a
 * request whose reply, ChatSubscriptEvent, updates the matching row. finish() unregisters both
 * listeners.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.ChannelSearchAdapter;
import cn.com.zenlevik.android.controller.ChatRoomController;
import cn.com.zenlevik.android.entity.Channel;
import cn.com.zenlevik.android.entity.DataSet;
import cn.com.zenlevik.android.interfaces.ChannelSearchListener;

import java.util.LinkedHashMap;

public class ChannelSearchActivity extends BaseActivity implements ChannelSearchListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in doInit and used as the context for dialogs; nothing in this class clears it.
     */
    private static ChannelSearchActivity mInstance = null;

    public static ChannelSearchActivity getInstance() {
        return mInstance;
    }

    private ChannelSearchAdapter adapter = null;
    private ListView listView;

    @Override
    public void doInit(Bundle bundle) {
        mInstance = this;
        // A cache color hint of 0 (transparent) keeps row backgrounds from being painted a solid
        // color while scrolling.
        listView.setCacheColorHint(0);
        listView.setSelector(R.drawable.chat_page_item_press);
        listView.setOnItemClickListener(this);
        adapter = new ChannelSearchAdapter();
        listView.setAdapter(adapter);
        ChatRoomController.setSearchListener(this);
        ChatRoomController.setChannelSearchListener(this);
        // The reply arrives in ChannelSearchEvent, which removes the progress dialog shown next.
        ChatRoomController.serviceChatRoomSearch("", 0, 1, 100);
        showDialog(201326622);
    }

    @Override
    public void doInitFindView() {
        // The view returned by TitleView sends its clicks to onClick.
        TitleView(getString(R.string.channel_more), getString(R.string.back)).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.search_channel_listview);
        TextView create = (TextView) findViewById(R.id.create_channel);
        create.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_channel_search;
    }

    @Override
    public void finish() {
        super.finish();
        ChatRoomController.setSearchListener(null);
        ChatRoomController.setChannelSearchListener(null);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 201326622:
            dialog = createSBProgressDialog(mInstance, id, getString(R.string.please_wait), "", this);
            break;
        default:
            // Any other id falls back to BaseActivity.
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int i, long d) {
        Channel c = null;
        switch (av.getId()) {
        case R.id.search_channel_listview:
            if (adapter == null) {
                return;
            }
            if (adapter.getChannels() == null) {
                return;
            }
            // Row position i indexes the map's values in insertion order, so position 0 is the
            // first channel put into the LinkedHashMap.
            Object[] channels = adapter.getChannels().values().toArray();
            if (channels == null) {
                return;
            }
            c = (Channel) channels[i];
            if (c != null) {
                DataSet dataSet = DataSet.getInstance();
                // The channel is stored in DataSet and added to the session list before
                // switchViews opens it.
                dataSet.channelsUpdate(c);
                dataSet.sessionListUpdate(3, c);
                switchViews(167772171, c, new String[] { c.getId() });
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Channel c = null;
        switch (v.getId()) {
        case R.id.guanzhu:
            // The subscribe button carries its Channel in its tag. The request asks for the
            // opposite of the current focus state, and the row changes only when
            // ChatSubscriptEvent arrives.
            c = (Channel) v.getTag();
            if (c == null) {
                return;
            }
            ChatRoomController.serviceChatRoomSubscript(c.getId(), !c.isFocused());
            break;
        case R.id.btn001:
            finish();
            break;
        case R.id.create_channel:
            // Opens an external web page through ACTION_VIEW instead of a local create form.
            Uri uri = Uri.parse("http://forum.example/forum.php?mod=viewthread&tid=3345&fromuid=1");  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void ChannelSearchEvent(LinkedHashMap<String, Channel> channels) {
        removeDialog(201326622);
        if (adapter != null) {
            // Replaces the whole map, then redraws the list.
            adapter.setChannels(channels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ChatSubscriptEvent(String roomid, int flag) {
        Channel c;
        if (adapter != null) {
            // Finds the row by room id. Flag 0 clears focus and 1 sets it; any other flag leaves
            // the row unchanged but still redraws.
            c = adapter.getChannels().get(roomid);
            if (c == null) {
                return;
            }
            switch (flag) {
            case 0:
                c.setFocused(false);
                break;
            case 1:
                c.setFocused(true);
                break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void CloseEvent() {
        // Finishing here also unregisters both controller listeners.
        finish();
    }

}
