package com.example.blke.activity.alliance;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.example.blke.adapter.MyTaskAdapter;
import com.example.blke.base.AListActivity;
import com.example.blke.entity.AllianceTask;
import com.example.blke.http.RequestManager;
import com.example.blke.http.request.MyTaskListRequest;
import com.tp.lib.view.ListState;

import java.util.ArrayList;

/**
 * Paged list of the user's own alliance tasks. Page 0 replaces the list, and later pages append to
 * it.
 */
public class MyAllianceActivity extends AListActivity {

	private ArrayList<AllianceTask> tasks = new ArrayList<AllianceTask>();
	MyTaskListRequest taskRequest;
	int totalPages;

	@Override
	protected void loadData(int num) {
		// The refresh spinner is started only for num 0, and only if it is not already spinning.
		if ((!refreshLayout.isRefreshing())&&(num == 0)) {
			refreshLayout.setRefreshing(true);
		}
		// page is zero-based here, while the request takes page + 1. For example, page 0 asks for
		// page 1.
		taskRequest = new MyTaskListRequest(this, page + 1);
		RequestManager.getInstance().send(new MyTaskListListener(this),taskRequest);
	}

	private void showTasks(ArrayList<AllianceTask> taskArrayList) {
		boolean isFirstPageRequest = (page == 0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (isFirstPageRequest) {
			refreshLayout.setRefreshing(false);
		}
		// 如果是第一页，清空列表数据
		if (isFirstPageRequest) {
			if (tasks.size() > 0) {
				tasks.clear();
			}
		}
		if ((taskArrayList != null) && (taskArrayList.size() > 0)) {
			tasks.addAll(taskArrayList);
			emptyView.setVisibility(View.GONE);
			// page advances only after a non-empty result while pages remain. With totalPages 3,
			// page goes 0, 1, 2 and then the list ends. With totalPages 0, the first non-empty
			// page already ends it.
			if (page >= (totalPages - 1)) {
				listView.setState(ListState.TheEnd);
			} else {
				page++;
				listView.setState(ListState.Idle);
			}
		} else {
			listView.setState(ListState.TheEnd);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("您还没有做过任务");
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void createAdapter() {
		// 设置适配器
		adapter = new MyTaskAdapter(this, tasks);
	}

	@Override
	public void initUi() {
		super.initUi();
		refreshLayout.setup();
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText("联盟任务记录");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
