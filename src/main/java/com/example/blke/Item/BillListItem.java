/*
 * Shows one bill record: an icon chosen by the numeric type, the title, a signed and coloured
 * amount, and a time formatted from a seconds string.
 */
package com.example.blke.Item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.BillRecord;
import com.example.blke.util.date.DateUtils;

public class BillListItem extends RelativeLayout {

	private Context context;

	public ImageView icon;
	public TextView titleView;
	public TextView amountView;
	public TextView timeView;

	public BillListItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968683, this,
				true);

		icon = (ImageView) findViewById(2131624417);
		titleView = (TextView) findViewById(2131624133);
		timeView = (TextView) findViewById(R.id.sub_title);
		amountView = (TextView) findViewById(2131624238);

	}

	public void setData(BillRecord data) {
		// Types 2 and 3 share one icon. Any type outside 1 to 5 leaves the icon that an earlier
		// binding set.
		switch (data.type) {
		case 1:
			icon.setImageResource(2130837735);
			break;
		case 2:
			icon.setImageResource(2130837711);
			break;
		case 3:
			icon.setImageResource(2130837711);
			break;
		case 4:
			icon.setImageResource(2130837761);
			break;
		case 5:
			icon.setImageResource(2130837581);
			break;

		}
		
		titleView.setText(data.title);

		// money is a string. Without a minus sign it gets a "+" prefix and the first colour, so
		// "12.50" shows as "+12.50"; "-3.00" is shown as it is, in the second colour.
		if (!data.money.contains("-")) {
			amountView.setText("+" + data.money);
			amountView.setTextColor(getResources().getColor(
					2131558415));
		} else {
			amountView.setText("" + data.money);
			amountView.setTextColor(getResources().getColor(
					2131558460));
		}

		// date holds seconds as a decimal string and must parse as a long. Multiplying by 1000
		// gives milliseconds, so "120" becomes 120000.
		long timestamp = Long.valueOf(data.date);

		timeView.setText(DateUtils.formatDate(timestamp*1000));
	}
}
