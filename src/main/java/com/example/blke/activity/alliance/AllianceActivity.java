/*
 * Shows the alliance task list. initData sends an AllianceListRequest whose AllianceListListener
 * is bound to this activity, and the nav bar's right button opens the task record screen through
 * TaskRecordClickListener. initUi looks up views with findViewById, which only finds them after
 * onCreate has set activity_alliance as the content view. The list view reads the shared tasks
 * list through TaskAdapter.
 */
package com.example.blke.activity.alliance;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.adapter.TaskAdapter;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.AllianceDetail;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.http.request.AllianceListRequest;

import java.util.ArrayList;

public class AllianceActivity extends BaseActivity {

	TextView emptyView;
	private ListView listView;
	/**
	 * TaskAdapter is built over this same list object. Filling the list and then notifying the
	 * adapter updates the screen without creating a new adapter.
	 */
	ArrayList<AllianceDetail> tasks = new ArrayList<AllianceDetail>();

	TaskAdapter adapter;

	@Override
	public void initData() {
		super.initData();

		AllianceListRequest request = new AllianceListRequest();
		// The listener gets this activity, so the response can reach the activity's views and
		// tasks list.
		DortetecHTTPManager.getInstance().send(new AllianceListListener(this),request);
	}

	@Override
	public void initListener() {
		super.initListener();
		navRightTv.setOnClickListener(new TaskRecordClickListener(this));
	}

	@Override
	public void initUi() {
		super.initUi();
		navTitleTv.setText("联盟任务");
		navBackTv.setVisibility(View.VISIBLE);
		navRightTv.setVisibility(View.VISIBLE);
		navRightTv.setText("任务记录");
		// ListView
		listView = (ListView) findViewById(R.id.listview);
		// A null divider removes the lines between rows, and the transparent selector hides the
		// press highlight.
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 没有任务提示
		emptyView = (TextView) findViewById(R.id.emptyview);
		// TaskAdapter
		adapter = new TaskAdapter(this, tasks);
		listView.setAdapter( adapter);
	}

	@Override
	protected void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_alliance);
	}


}
