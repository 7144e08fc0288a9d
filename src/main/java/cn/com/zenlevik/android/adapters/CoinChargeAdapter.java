/*
 * Shows each Coin of the public priceList as a grid cell with its coin text and its price. The
 * list belongs to the caller and is read directly by getCount and getView, so a change to it
 * appears on the grid's next redraw. Each cell's Holder stays attached as the view tag, and its c
 * field is rewritten on every bind, so the tag of a tapped cell gives the Coin for that position.
 */
package cn.com.zenlevik.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.activitys.UserCoinChargeActivity;

import java.util.List;

/**
 * Grid of charge card values. The activity fills priceList itself and reads the tapped cell's
 * Holder tag to get the chosen Coin.
 */
public class CoinChargeAdapter extends BaseAdapter
{
	/**
	 * Null counts as an empty grid through getCount; it has to be set before any cell is bound.
	 */
	public List<UserCoinChargeActivity.Coin> priceList = null;

	@Override
	public int getCount()
	{
		return priceList != null ? priceList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// A new cell is inflated, its two text views are looked up once and the Holder is cached
		// in the tag; a recycled cell reuses that cached Holder.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_coin_charge, null);
			holder.coin = (TextView) convertView.findViewById(R.id.coin);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		// The holder always carries the coin of the cell's current position.
		holder.c = priceList.get(position);
		holder.coin.setText(holder.c.coin);
		// The price is followed by the 元 suffix, so a price of 10 reads "10元".
		holder.price.setText(holder.c.price + "元");
		return convertView;
	}

	/**
	 * Tag of every cell; c is the Coin shown in it.
	 */
	public class Holder
	{
		public UserCoinChargeActivity.Coin c;
		TextView coin;
		TextView price;
	}
}
