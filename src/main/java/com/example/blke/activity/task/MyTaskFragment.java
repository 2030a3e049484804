/*
 * Shows a paged list of the user's tasks with pull-to-refresh and a loading footer. loadData
 * requests page mPage through TaskListsApi, and the response goes to setData. On a first-page
 * refresh setData clears myList, then appends the new rows, then either advances mPage or marks
 * the footer as the end. TaskListAdapter draws each TaskModel from myList: finished tasks show
 * time and reward, other tasks show a remaining count, and each logo is shown grayscale with
 * rounded corners.
 */
package com.example.blke.activity.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.AListFragment;
import com.example.blke.model.TaskModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.TaskListsApi;
import com.example.blke.util.StringUtil;
import com.example.blke.util.data.TimeFormatUtil;
import com.example.blke.util.image.ImageUtils;
import com.example.blke.util.message.MessageUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;

public class MyTaskFragment extends AListFragment {
    private TaskListsApi taskListsApi;
    private Bundle bundle;
    /**
     * The single backing list: setData fills and clears it, the adapter reads it, and loadData
     * checks its size to decide whether a failure shows the reload view.
     */
    private ArrayList<TaskModel> myList = new ArrayList<TaskModel>();
    private String inProgressId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the refresh spinner as soon as the view exists, before any response arrives.
        mSwipeLayout.setRefreshing(true);
    }

    protected void doConfig() {
        super.doConfig();
        // Read here and used in initData; a null bundle or missing title falls back to "任务".
        bundle = getArguments();
    }

    public void configListView() {
        super.configListView();
    }

    protected void initUi(View view) {
        super.initUi(view);
        mSwipeLayout.autoRefresh();
    }

    protected void initData() {
        super.initData();
        String title = null;
        if (bundle != null) {
            title = bundle.getString("title", null);
        }
        if (title != null) {
            navTitleTv.setText(title);
        } else {
            navTitleTv.setText("任务");
        }
        navBackTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setCurAdapter() {
        mAdapter = new TaskListAdapter();
    }

    protected void initListener() {
        super.initListener();
        navBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The right nav button opens another MyTask screen on top of this one.
        navRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTask.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(final int next) {
        // Only a first-page load (next == 0) forces the spinner on; load-more requests leave it as
        // it is.
        if (!mSwipeLayout.isRefreshing() && next == 0) {
            mSwipeLayout.setRefreshing(true);
        }

        // mPage is advanced only in setData, so a request repeated after a failure fetches the
        // same page again.
        taskListsApi = new TaskListsApi(getActivity(), mPage, 2, 1);
        DortetecHTTPManager.getInstance().getTaskLists(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The spinner is stopped on every response, error or not.
                mSwipeLayout.setRefreshing(false);
                if (request.getError() == null) {
                    taskListsApi = (TaskListsApi) request;
                    if (null != taskListsApi) {
                        setData(taskListsApi.getTaskListResult());
                    } else {
                        MessageUtil.showMsg(taskListsApi.responseResultMsg);
                        jsonError();
                    }
                } else {
                    // The reload view appears only when nothing is shown yet; rows already loaded
                    // stay visible when a later page fails.
                    if (myList.size() == 0) {
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, taskListsApi);
    }

    public class TaskListAdapter extends BaseAdapter {
        /**
         * The stub, empty-URI and failure states all use mission_default. RGB_565 stores 2 bytes
         * per pixel instead of 4 for ARGB_8888, and images are cached both in memory and on disk.
         */
        private DisplayImageOptions optionshead = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.mission_default)
                .showImageForEmptyUri(R.drawable.mission_default)
                .showImageOnFail(R.drawable.mission_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder itemHolder;
            // Inflates a row and its ViewHolder once, then reuses them through the tag. The cast
            // requires pic_iv_my to be a SimpleDraweeView, whose 3f ratio makes the image three
            // times wider than it is tall.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_task_my, null);
                itemHolder = new ViewHolder(view);

                ((SimpleDraweeView) itemHolder.piciv).setAspectRatio(3f);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) view.getTag();
            }

            final TaskModel data = myList.get(position);
            if (data != null) {

                // Binding any non-null row hides the empty message that setData may have shown.
                emptyTextView.setVisibility(View.GONE);

                // passed == 1 marks a finished task and shows its finish time and reward; any
                // other value is shown as in progress with the remaining count and share controls.
                if (data.passed == 1) {
                    // Treats finish as seconds. The L makes the product a long, so a value such as
                    // 1,500,000,000 * 1000 does not overflow int.
                    itemHolder.leftTv.setText(TimeFormatUtil.getTimeStr(data.finish * 1000L));
                    itemHolder.leftTv.setTextColor(getResources().getColor(R.color.font_gray));
                    itemHolder.rewardTv.setTextColor(getActivity().getResources().getColor(R.color.assist_color_red));
                    itemHolder.rewardTv.setText("+" + StringUtil.userMoneyFormat(data.reward) + "元");
                    itemHolder.remainTv.setVisibility(View.GONE);
                    itemHolder.shareTv.setVisibility(View.GONE);
                } else {
                    inProgressId = data.id;
                    itemHolder.rewardTv.setText("进行中");
                    itemHolder.rewardTv.setTextColor(getActivity().getResources().getColor(R.color.assist_color_blue));
                    // Prefixing "" makes a CharSequence, so a numeric left is not taken by setText
                    // as a string resource id.
                    itemHolder.leftTv.setText("" + data.left);
                    itemHolder.remainTv.setVisibility(View.VISIBLE);
                    itemHolder.shareTv.setVisibility(View.VISIBLE);
                }
                if (StringUtil.isNotEmpty(data.logo)) {
                    ImageLoader.getInstance().displayImage(data.logo, itemHolder.piciv, optionshead, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // grayscale logo with rounded corners
                            Bitmap grayBitmap = ImageUtils.toGrayscale(bitmap);
                            // Rounds the grayscale copy and sets it directly on the holder's image
                            // view, replacing what the loader displayed.
                            Bitmap roundedBitmap = ImageUtils.GetRoundedCornerBitmap(grayBitmap);
                            itemHolder.piciv.setImageBitmap(roundedBitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // Clears the image when there is no logo URL, so a recycled row does not keep
                    // the previous task's picture.
                    itemHolder.piciv.setImageResource(0);
                }

                itemHolder.picTagTv.setText(data.title);
                itemHolder.project.setText(data.style_name);
            }


            return view;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is inflated.
         */
        public class ViewHolder {
            public final ImageView piciv;
            public final TextView remainTv, shareTv;
            public final TextView picTagTv;
            public final TextView rewardTv, leftTv;
            public final View root;
            public TextView project;

            public ViewHolder(View view) {
                piciv = (ImageView) view.findViewById(R.id.pic_iv_my);

                project = (TextView) view.findViewById(R.id.project_tv_my);
                picTagTv = (TextView) view.findViewById(R.id.pic_tag_tv_my);
                rewardTv = (TextView) view.findViewById(R.id.reward_tv_my);
                leftTv = (TextView) view.findViewById(R.id.task_left_my);

                remainTv = (TextView) view.findViewById(R.id.task_remain_tv_my);
                shareTv = (TextView) view.findViewById(R.id.task_share_tv_my);
                root = view;
            }
        }

    }

    private void setData(TaskListResult taskListResult) {
        // mPage 0 means this response belongs to a refresh from the top.
        boolean isRefreshFromTop = mPage == 0;
        // A transparent selector removes the press highlight on rows.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (isRefreshFromTop) {
            mSwipeLayout.setRefreshing(false);
        }

        // Clearing only on a top refresh lets later pages append to the rows already loaded.
        if (isRefreshFromTop && myList.size() > 0) {
            myList.clear();
        }
        ArrayList<TaskModel> data = taskListResult.list;
        if (data != null && data.size() > 0) {
            myList.addAll(data);

            // stop paging once the last page has been loaded
            if (mPage >= taskListResult.total_pages - 1) {
                // With total_pages 3, pages 0 and 1 each leave the footer Idle and advance mPage;
                // the response for mPage 2 sets TheEnd.
                mListView.setState(LoadingFooter.State.TheEnd);
            } else {
                mPage++;
                mListView.setState(LoadingFooter.State.Idle);
            }

        } else {
            // An empty page ends paging and shows the empty message. If earlier pages left rows,
            // getView hides the message again when those rows are redrawn.
            mListView.setState(LoadingFooter.State.TheEnd);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("一大波奖励丰厚的任务正被哄抢，\n手快有");
        }
        // Runs on every path so the list redraws after a clear, an append or an empty page.
        mAdapter.notifyDataSetChanged();
    }
}
