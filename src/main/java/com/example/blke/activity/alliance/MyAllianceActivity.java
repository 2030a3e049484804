/*
 * Pages through the user's alliance task records. loadData sends a MyTaskListRequest for the page
 * after mNextId, and showTasks merges each returned page into the tasks list that MyTaskAdapter
 * shows. mNextId is the paging cursor. It stays at 0 until the first non-empty page arrives, and
 * then advances once for each page until totalPages is reached. The list footer state (Idle or
 * TheEnd) tells AListActivity whether more pages can be loaded.
 */
package com.example.blke.activity.alliance;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.example.blke.adapter.MyTaskAdapter;
import com.example.blke.base.AListActivity;
import com.example.blke.model.AllianceTask;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.http.request.MyTaskListRequest;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;

public class MyAllianceActivity extends AListActivity {

	private ArrayList<AllianceTask> tasks = new ArrayList<AllianceTask>();
	MyTaskListRequest taskRequest;
	int totalPages;

	@Override
	protected void loadData(int num) {
		// A num of 0 means a fresh load. The spinner is turned on only if it is not already
		// showing.
		if ((!mSwipeLayout.isRefreshing())&&(num == 0)) {
			mSwipeLayout.setRefreshing(true);
		}
		// Pages are 1-based, so mNextId 0 requests page 1.
		taskRequest = new MyTaskListRequest(this, mNextId + 1);
		DortetecHTTPManager.getInstance().send(new MyTaskListListener(this),taskRequest);
	}

	void showTasks(ArrayList<AllianceTask> taskArrayList) {
		// This is computed before mNextId is incremented below, so it reflects the page that just
		// arrived.
		boolean isFirstPageRequest = (mNextId == 0);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (isFirstPageRequest) {
			mSwipeLayout.setRefreshing(false);
		}
		// 如果是第一页，清空列表数据
		if (isFirstPageRequest) {
			if (tasks.size() > 0) {
				tasks.clear();
			}
		}
		// A null or empty page ends paging and shows the empty hint.
		if ((taskArrayList != null) && (taskArrayList.size() > 0)) {
			tasks.addAll(taskArrayList);
			emptyTextView.setVisibility(View.GONE);
			// Example with totalPages 3: page 1 arrives with mNextId 0 and moves it to 1, page 2
			// moves it to 2, and page 3 sees 2 >= 2 and sets TheEnd. If totalPages is 0, the first
			// non-empty page already ends paging, because 0 >= -1.
			if (mNextId >= (totalPages - 1)) {
				mListView.setState(LoadingFooter.State.TheEnd);
			} else {
				mNextId++;
				mListView.setState(LoadingFooter.State.Idle);
			}
		} else {
			mListView.setState(LoadingFooter.State.TheEnd);
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText("您还没有做过任务");
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	protected void setCurAdapter() {
		// 设置适配器
		mAdapter = new MyTaskAdapter(this, tasks);
	}

	@Override
	public void initUi() {
		super.initUi();
		mSwipeLayout.autoRefresh();
		navBackTv.setVisibility(View.VISIBLE);
		navTitleTv.setText("联盟任务记录");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
