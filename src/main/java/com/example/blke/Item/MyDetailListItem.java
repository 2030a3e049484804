/*
 * One row of a profile detail list whose layout and content depend on an integer mode from 0 to 9:
 * 0 username and avatar, 1 sex, 2 birthday, 3 life status, 4 occupation with a section header, 5
 * industry, 6 income, 7 phone with a section header, 8 WeChat binding, 9 Alipay binding. bind
 * stores the option map, mode and user, then calls updateContent to choose visible rows and fill
 * the value. setListeners runs after that, so option arrays and bound flags are already filled
 * when listeners are created.
 */
package com.example.blke.Item;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.LoginResult;
import com.example.blke.util.StringUtils;
import com.example.blke.widget.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class MyDetailListItem extends RelativeLayout {

	Context context;
	private TextView sectionTitle;
	private TextView detailTitle;
	TextView valueView;
	private SimpleDraweeView avatar;

	private View avatarRow;
	private View lifeRow;
	private View actionRow;
	private View infoRow;

	/**
	 * Label map. Only the "detail_title" key is read here, and it supplies the row title.
	 */
	private Map<String, String> options;

	/**
	 * Selects the branch in updateContent. A value outside 0 to 9 leaves every view as an earlier
	 * binding left it.
	 */
	int mode;
	
	String selectedValue;
	String sex;
	String lifeStatus;
	String occupation;
	String industry;
	String income;
	String birthday;
	
	/**
	 * Written only in modes 8 and 9. A reused row bound to another mode keeps whatever value these
	 * held before.
	 */
	boolean wechatBound=false;
	boolean alipayBound=false;

	/**
	 * Loaded from string-array resources only when their mode is bound, and null until then.
	 */
	String[] sexOptions;
	String[] lifeOptions;
	String[] occupationOptions;
	String[] industryOptions;
	String[] incomeOptions;

	private LoginResult user;
	
	LoadingDialog loadingDialog;

	public MyDetailListItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968687, this,
				true);

		avatarRow = findViewById(R.id.me_detail_first);
		lifeRow = findViewById(R.id.me_detail_life);
		actionRow = findViewById(R.id.me_detail_list_item);
		infoRow = findViewById(R.id.me_detail);

		sectionTitle = (TextView) findViewById(R.id.me_detail_title);
		detailTitle = (TextView) findViewById(R.id.me_detail_item_title_textview);
		valueView = (TextView) findViewById(R.id.me_detail_item_info_textview);
		avatar = (SimpleDraweeView) findViewById(R.id.me_avatar);
		
		// Created once per row here; this class never shows it.
		loadingDialog=new LoadingDialog(context);
	}

	/**
	 * value must be a decimal index into options stored as a string, so "2" shows options[2] in
	 * the first colour. An empty or null value shows the select prompt in the second colour
	 * instead.
	 */
	private void setSelectedOption(String[] options, String value) {
		if (StringUtils.isNotEmpty(value)) {
			valueView.setText(options[Integer.valueOf(value)]);
			valueView.setTextColor(getResources().getColor(
					2131558460));
		} else {
			valueView.setText("请选择");
			valueView.setTextColor(getResources().getColor(
					2131558470));
		}
	}

	private void updateContent() {
		switch (mode) {
		case 0:
			infoRow.setVisibility(View.VISIBLE);
			avatarRow.setVisibility(View.VISIBLE);
			lifeRow.setVisibility(View.GONE);

			// Mode 0 sets visibility directly because it is the only mode that shows avatarRow.
			detailTitle.setText(options.get("detail_title"));

			// An empty username clears the text, so a reused row does not keep the previous user's
			// name.
			if (StringUtils.isNotEmpty(user.getUsername())) {
				valueView.setText(user.getUsername());
			}else{
				valueView.setText("");
			}

			if (StringUtils.isNotEmpty(user.getAvatar())) {
				avatar.setImageURI(Uri.parse(user.getAvatar()));
			} else {
				avatar.setImageURI(Uri.parse("res:///2130837608"));
			}

			break;
		case 1:
			sexOptions = StringUtils.getStringArray(context, 2131492871);
			sex = user.getSex();

			showSelectRow();

			// sexOptions must be loaded before this call indexes into it.
			setSelectedOption(sexOptions, user.getSex());
			break;
		case 2:
			birthday = user.getBirthday();

			showSelectRow();

			if (StringUtils.isNotEmpty(birthday)) {
				valueView.setText(birthday);
				valueView.setTextColor(getResources().getColor(
						2131558460));
			} else {
				valueView.setText("请选择");
				valueView.setTextColor(getResources().getColor(
						2131558470));
			}
			break;
		case 3:
			lifeOptions = StringUtils.getStringArray(context, 2131492866);
			lifeStatus = user.getLife_status();
			showInfoRow();
			setSelectedOption(lifeOptions, user.getLife_status());

			break;
		case 4:
			occupationOptions = StringUtils.getStringArray(context,
					2131492869);
			occupation = user.getOccupation();
			showSectionRow();
			// The section header text is set only in modes 4 and 7, the modes that use
			// showSectionRow.
			sectionTitle.setText("职业信息");
			setSelectedOption(occupationOptions, user.getOccupation());
			break;
		case 5:
			industryOptions = StringUtils.getStringArray(context, 2131492865);
			industry = user.getIndustry();
			showSelectRow();
			setSelectedOption(industryOptions, user.getIndustry());

			break;
		case 6:
			incomeOptions = StringUtils.getStringArray(context, 2131492864);
			income = user.getIncome();
			showInfoRow();
			setSelectedOption(incomeOptions, user.getIncome());
			break;
		case 7:
			showSectionRow();
			sectionTitle.setText("账号绑定");
			// The phone number is set without a colour change, so the text keeps whatever colour
			// an earlier binding gave it.
			valueView.setText(user.getTel());
			break;
		case 8:
			showSelectRow();
			// Counts as bound only when oauth, wechat and a non-empty openId are all present; each
			// null check guards the next dereference.
			if(user.getOauth()!=null&&user.getOauth().wechat!=null&&StringUtils.isNotEmpty(user.getOauth().wechat.openId)){
				valueView.setText("已绑定微信");
				valueView.setTextColor(getResources().getColor(
						2131558467));
				wechatBound=true;
			}else{
				valueView.setText("未绑定");
				valueView.setTextColor(getResources().getColor(
						2131558470));
				wechatBound=false;
			}
			
			break;
		case 9:
			showSelectRow();
			if(user.getOauth()!=null&&user.getOauth().alipay!=null&&StringUtils.isNotEmpty(user.getOauth().alipay.openId)){
				valueView.setText("已绑定支付宝");
				valueView.setTextColor(getResources().getColor(
						2131558467));
				alipayBound=true;
			}else{
				valueView.setText("未绑定");
				valueView.setTextColor(getResources().getColor(
						2131558470));
				alipayBound=false;
			}
			
			break;
		}
	}

	/**
	 * lifeRow stays hidden with avatarRow; only infoRow shows.
	 */
	private void showInfoRow() {
		infoRow.setVisibility(View.VISIBLE);
		avatarRow.setVisibility(View.GONE);
		lifeRow.setVisibility(View.GONE);
		detailTitle.setText(options.get("detail_title"));
	}

	/**
	 * Ends in the same visibility state as showInfoRow; only the order of the calls differs.
	 */
	private void showSelectRow() {
		avatarRow.setVisibility(View.GONE);
		lifeRow.setVisibility(View.GONE);
		infoRow.setVisibility(View.VISIBLE);
		
		detailTitle.setText(options.get("detail_title"));
	}

	/**
	 * Shows infoRow and lifeRow together while avatarRow stays hidden.
	 */
	private void showSectionRow() {
		infoRow.setVisibility(View.VISIBLE);
		avatarRow.setVisibility(View.GONE);
		lifeRow.setVisibility(View.VISIBLE);
		detailTitle.setText(options.get("detail_title"));
	}
	
	/**
	 * avatarRow gets a listener only in mode 0, the one mode where it is made visible; actionRow
	 * gets one in every mode.
	 */
	private void setListeners(){
		if(mode==0){
			avatarRow.setOnClickListener(new MyDetailFirstClickListener(this));
		}
		
		actionRow.setOnClickListener(new MyDetailActionClickListener(this));
	}
	
	/**
	 * Must be called before any click can happen, because updateContent dereferences options and
	 * user without null checks.
	 */
	public void bind(Map<String, String> options, int mode, LoginResult data){
		user=data;
		this.options = options;
		this.mode = mode;
		updateContent();
		setListeners();
	}
}
