/*
 * A profile-setup row for beginner tasks that uses the same layout as the profile detail row and
 * is driven by a mode of 0 to 3. Mode 0 shows avatar and username, 1 sex, 2 birthday, and 3 life
 * status with every row hidden. setData stores title and mode, fills the views through
 * updateLayout or hideRows, and calls setUpListener last. Modes 1 and 2 get a smaller, tinted note
 * appended to the title.
 */
package com.example.blke.Item;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.LoginResult;
import com.example.blke.util.StringUtils;
import com.example.blke.widget.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewbieTaskItem extends RelativeLayout {

	Context context;
	private TextView sectionTitle;
	private TextView detailTitle;
	TextView valueView;
	private TextView hintView;
	private SimpleDraweeView avatar;

	private View avatarRow;
	private View lifeRow;
	private View clickRow;
	private View infoRow;

	/**
	 * Read by updateLayout to decide whether the title gets the note, and also passed straight to
	 * setUpListener.
	 */
	private int mode;
	
	private String title;
	
	String sex;
	String lifeStatus;
	String birthday;

	String[] sexOptions;
	String[] lifeOptions;
	
	String extra;
	
	private LoadingDialog loadingDialog;

	public NewbieTaskItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968687, this,
				true);

		avatarRow = findViewById(R.id.me_detail_first);
		lifeRow = findViewById(R.id.me_detail_life);
		clickRow = findViewById(R.id.me_detail_list_item);
		infoRow = findViewById(R.id.me_detail);

		sectionTitle = (TextView) findViewById(R.id.me_detail_title);
		detailTitle = (TextView) findViewById(R.id.me_detail_item_title_textview);
		valueView = (TextView) findViewById(R.id.me_detail_item_info_textview);
		avatar = (SimpleDraweeView) findViewById(R.id.me_avatar);
		hintView = (TextView) findViewById(R.id.me_detail_item_first_textview);
		
		loadingDialog=new LoadingDialog(context);
	}

	/**
	 * value must be a decimal index into options. An empty or null value shows the not-selected
	 * text in the same muted colour that the title note uses.
	 */
	private void setSelectedOption(String[] options, String value) {
		if (StringUtils.isNotEmpty(value)) {
			valueView.setText(options[Integer.valueOf(value)]);
			valueView.setTextColor(getResources().getColor(
					2131558460));
		} else {
			valueView.setText("未选择");
			valueView.setTextColor(getResources().getColor(
					2131558505));
		}
	}

	private void updateLayout() {

		avatarRow.setVisibility(View.GONE);
		lifeRow.setVisibility(View.GONE);
		infoRow.setVisibility(View.VISIBLE);
		
		if(mode==1||mode==2){
			// append a smaller, tinted note in parentheses to the title
			String str=title+" (设置后不可修改)";
			SpannableString style=new SpannableString(str);
			int spanStart = str.indexOf("(");
			// Adding 1 makes the span include the closing parenthesis, because the span end is
			// exclusive. A title "Sex" gives "Sex (设置后不可修改)", with the span starting at index 4.
			int spanEnd = str.indexOf(")")+1;
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor(2131558505)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// With true, the size 12 is in density-independent pixels rather than raw pixels.
			style.setSpan(new AbsoluteSizeSpan(12,true), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			detailTitle.setText(style);
		}else{
			detailTitle.setText(title);
		}
		
	}
	
	/**
	 * Hides all three rows and is used by mode 3; the title is still set.
	 */
	private void hideRows(){
		infoRow.setVisibility(View.GONE);
		avatarRow.setVisibility(View.GONE);
		lifeRow.setVisibility(View.GONE);
		
		detailTitle.setText(title);
	}
	
	/**
	 * Only mode 0 gets an avatar listener. clickRow gets a new action listener carrying the mode
	 * on every call.
	 */
	private void setUpListener(int mode){
		if(mode==0){
			avatarRow.setOnClickListener(new NewbieTaskClickListener(this));
		}
		
		clickRow.setOnClickListener(new NewbieTaskActionClickListener(this, mode));
	}

	/**
	 * data must be non-null for modes 0 to 3, because each branch reads from it without a check.
	 */
	public void setData(String title, int mode, LoginResult data) {
		
		this.title=title;

		this.mode = mode;
		switch (mode) {
		case 0:
			infoRow.setVisibility(View.VISIBLE);
			avatarRow.setVisibility(View.VISIBLE);
			// The hint text is set only in mode 0, the mode that shows avatarRow.
			hintView.setText("设置头像");
			lifeRow.setVisibility(View.GONE);

			detailTitle.setText(title);

			if (StringUtils.isNotEmpty(data.getUsername())) {
				valueView.setText(data.getUsername());
			}else{
				valueView.setText("");
			}

			if (StringUtils.isNotEmpty(data.getAvatar())) {
				avatar.setImageURI(Uri.parse(data.getAvatar()));
			} else {
				avatar.setImageURI(Uri.parse("res:///2130837608"));
			}

			break;
		case 1:
			sexOptions = StringUtils.getStringArray(context, 2131492871);
			sex = data.getSex();

			updateLayout();

			setSelectedOption(sexOptions, data.getSex());
			break;
		case 2:
			birthday = data.getBirthday();

			updateLayout();

			if (StringUtils.isNotEmpty(birthday)) {
				valueView.setText(birthday);
				valueView.setTextColor(getResources().getColor(
						2131558460));
			} else {
				valueView.setText("未选择");
				valueView.setTextColor(getResources().getColor(
						2131558505));
			}
			break;
		case 3:
			lifeOptions = StringUtils.getStringArray(context, 2131492866);
			lifeStatus = data.getLife_status();
			// The value text is still filled after the rows are hidden, so a later visibility
			// change shows the current choice.
			hideRows();
			setSelectedOption(lifeOptions, data.getLife_status());

			break;
		}
		
		// Runs for every mode, including values outside 0 to 3 where no branch filled the views.
		setUpListener(mode);
	}
}
