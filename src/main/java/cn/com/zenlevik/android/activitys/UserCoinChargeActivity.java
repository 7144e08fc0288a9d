/*
 * Lets the user top up coins with a prepaid card. A radio group picks the card type, which fills a
 * grid of price options from resource arrays. The user taps one price and enters the card number
 * and password, and onClick validates these and passes them to CoinController. The result returns
 * through the CoinListener callback eventCoinCharge, which clears the card fields, removes the
 * progress dialog and shows a toast. The chosen price is kept only as the tapped grid cell, whose
 * tag holds the adapter's holder with its Coin.
 */
package cn.com.zenlevik.android.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.zenlevik.R;
import cn.com.zenlevik.android.adapters.CoinChargeAdapter;
import cn.com.zenlevik.android.common.Util;
import cn.com.zenlevik.android.controller.CoinController;
import cn.com.zenlevik.android.interfaces.CoinListener;

import java.util.ArrayList;

public class UserCoinChargeActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
		CoinListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Set in doInit and cleared in finish; used as the context for dialogs and toasts.
	 */
	private static UserCoinChargeActivity mInstance = null;
	private GridView gridView;
	private RadioGroup radio;
	private CoinChargeAdapter adapter;
	/**
	 * The grid cell the user last tapped, or null when no price is chosen. Changing the card type
	 * resets it, so a price from another type's list is never sent.
	 */
	private View selectCovertPriceView = null;
	private EditText cardNum, cardPwd;
	private Button btnCharge;

	@Override
	public void doInit(Bundle saveInstanceState) {
		mInstance = this;
		adapter = new CoinChargeAdapter();
		gridView.setAdapter(adapter);
		// The rd_cmcc list is loaded at start, so the grid already shows prices before the user
		// changes the type.
		initPirceList(R.id.rd_cmcc);
		// Registers for coin results, which eventCoinCharge handles.
		CoinController.setListener(this);
	}

	@Override
	public void doInitFindView() {
		TitleView(getString(R.string.coin_charge), getString(R.string.back))
				.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.grid_price);
		radio = (RadioGroup) findViewById(R.id.rg_charge);
		cardNum = (EditText) findViewById(R.id.coin_card_num);
		cardPwd = (EditText) findViewById(R.id.coin_card_pwd);
		btnCharge = (Button) findViewById(R.id.btn_charge);
		
		CheckBox showPwd = (CheckBox)findViewById(R.id.show_pwd);
		showPwd.setOnCheckedChangeListener(this);

		gridView.setOnItemClickListener(this);
		radio.setOnCheckedChangeListener(this);
		btnCharge.setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_coin_charge;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		initPirceList(checkedId);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Progress dialog id shared by showDialog in onClick and removeDialog in eventCoinCharge.
		if (id == 201326674)
			return createSBProgressDialog(mInstance,
					id,
					getString(R.string.please_wait), "", this);
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn001) {
			finish();
		} else if (v.getId() == R.id.btn_charge) {
			// The card type sent to the server is the checked radio button's tag, not its visible
			// label.
			int id = radio.getCheckedRadioButtonId();
			RadioButton rd = (RadioButton) findViewById(id);
			String coinCardType = rd.getTag().toString();
			String _cardNum = cardNum.getText().toString();
			String _cardPwd = cardPwd.getText().toString();
			// money stays 0 unless a cell is selected and its holder carries a Coin; a 0 blocks
			// the request below.
			int money = 0;
			if (selectCovertPriceView != null
					&& selectCovertPriceView.getTag() != null) {
				CoinChargeAdapter.Holder holder = (CoinChargeAdapter.Holder) selectCovertPriceView
						.getTag();
				if (holder != null) {
					Coin coin = holder.c;
					if (coin != null) {
						money = coin.price;
					}
				}
			}

			// Checks run in the order type, number, password, price, and only the first failing
			// one is reported.
			if (Util.isEmpty(coinCardType)) {
				Util.makeToast(mInstance, getString(R.string.card_type),
						Toast.LENGTH_SHORT).show();
			} else if (Util.isEmpty(_cardNum)) {
				Util.makeToast(mInstance, getString(R.string.card_num),
						Toast.LENGTH_SHORT).show();
			} else if (Util.isEmpty(_cardPwd)) {
				Util.makeToast(mInstance, getString(R.string.card_pwd),
						Toast.LENGTH_SHORT).show();
			} else if (money == 0) {
				Util.makeToast(mInstance, getString(R.string.card_money),
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown before the request, so eventCoinCharge always finds one to
				// remove.
				showDialog(201326674);
				CoinController.serviceCoinCharge(_cardNum, _cardPwd,
						coinCardType, money);
			}

		}
	}

	/**
	 * Rebuilds the price list for a card-type radio id. It reuses or creates the adapter's list,
	 * pairs each label in the string array with the price at the same index in the int array,
	 * clears any selection and sets the grid height. Both arrays must have the same length,
	 * because price[i] is read for every coin[i].
	 */
	private void initPirceList(int id) {
		if (adapter.priceList == null)
			adapter.priceList = new ArrayList<Coin>();
		else
			adapter.priceList.clear();
		String[] coin = null;
		int[] price = null;
		// The height starts at the minimum dimension and is doubled for the first two types. For
		// example, a 100 px minimum gives 200 px for rd_cmcc or rd_cucc and 100 px for rd_cha.
		int priceHight = (int) getResources().getDimension(
				R.dimen.coin_price_min_hight);
		switch (id) {
		case R.id.rd_cmcc:
			coin = getResources().getStringArray(R.array.coin_cmcc);
			price = getResources().getIntArray(R.array.price_cmcc);
			priceHight = priceHight * 2;
			break;

		case R.id.rd_cucc:
			coin = getResources().getStringArray(R.array.coin_cucc);
			price = getResources().getIntArray(R.array.price_cucc);
			priceHight = priceHight * 2;
			break;

		case R.id.rd_cha:
			coin = getResources().getStringArray(R.array.coin_cha);
			price = getResources().getIntArray(R.array.price_cha);
			break;
		}
		for (int i = 0; i < coin.length; i++) {
			Coin c = new Coin();
			c.price = price[i];
			c.coin = coin[i];
			adapter.priceList.add(c);
		}

		// The old selection is un-highlighted and forgotten, because its cell now shows a
		// different price.
		if (selectCovertPriceView != null) {
			selectCovertPriceView
					.setBackgroundResource(R.drawable.photo_frame);
			selectCovertPriceView = null;
		}

		adapter.notifyDataSetChanged();
		// The grid takes the full width and the height chosen above.
		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				priceHight);
		gridView.setLayoutParams(p);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Moves the highlight from the previous cell to the tapped one and keeps that cell for
		// onClick to read.
		if (parent.getId() == R.id.grid_price) {
			if (selectCovertPriceView != null)
				selectCovertPriceView
						.setBackgroundResource(R.drawable.photo_frame);
			view.setBackgroundResource(R.drawable.coin_price_select_bg);
			selectCovertPriceView = view;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		cardPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
	}

	/**
	 * One price option: price is the amount sent as money, and coin is the label from the string
	 * array.
	 */
	public class Coin {
		public int price = 0;
		public String coin = "";
	}

	@Override
	public void finish() {
		// Clearing the listener stops eventCoinCharge from reaching this screen after it closes.
		super.finish();
		mInstance = null;
		CoinController.setListener(null);
	}

	@Override
	public void eventCoinSend(String tip) {
	}

	@Override
	public void eventCoinCharge(boolean isSucc, String tip) {
		// The card fields are cleared whatever the outcome. On success the server's tip is shown;
		// otherwise a generic server error message is shown.
		cardNum.setText("");
		cardPwd.setText("");
		removeDialog(201326674);
		if (isSucc)
			Util.makeToast(mInstance, tip, Toast.LENGTH_SHORT).show();
		else
			Util.makeToast(mInstance,
					getString(R.string.userlogin_server_error), Toast.LENGTH_LONG)
					.show();
	}

}
