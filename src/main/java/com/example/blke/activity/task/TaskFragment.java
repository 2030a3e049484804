/*
 * Shows a paged, pull-to-refresh list of tasks under a header of custom entries, and runs the
 * server's accept flow when a task row is tapped. Each load sends two requests at once. One
 * fetches a page of tasks, which setData merges into myList while advancing mPage. The other
 * fetches the custom entries, whose style "1" entry becomes the header banner while the rest fill
 * the header grid. Tapping a row asks the server to accept the task, and the returned type decides
 * between opening the task's web page, offering to give up the task already in progress and then
 * accept the tapped one, or showing the server's message. The tapped row is kept in taskModel
 * because the later give-up and accept callbacks read it.
 */
package com.example.blke.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.base.ATaskListFragment;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.TaskAccept;
import com.example.blke.model.TaskCustom;
import com.example.blke.model.TaskModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.TaskAcceptApi;
import com.example.blke.network.realizeapi.TaskCustomApi;
import com.example.blke.network.realizeapi.TaskGiveupApi;
import com.example.blke.network.realizeapi.TaskListsApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tp.lib.view.LoadingFooter;
import com.tp.lib.view.vi.NoScrollGridView;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskFragment extends ATaskListFragment {

    private TaskListsApi taskListsApi;
    /**
     * Rows the task adapter shows; cleared when page 0 arrives and appended to by later pages.
     */
    private ArrayList<TaskModel> myList = new ArrayList<>();
    /**
     * Custom entries from the server; after setCustomData it holds only the entries the header
     * grid shows, because the banner entry is removed from this same list.
     */
    private ArrayList<TaskCustom> customList = new ArrayList<>();
    /**
     * Task of the last tapped row; giveupTask and acceptTask read it later, so a newer tap changes
     * which task they act on.
     */
    private TaskModel taskModel;
    private TaskCustomApi taskCustomApi;
    /**
     * Banner entry: the last custom entry whose style is "1".
     */
    private TaskCustom taskCustom;
    /**
     * Current list header, kept so setCustomTask can remove it before adding a new one.
     */
    private View headerView;
    private Bundle bundle;
    /**
     * List kind from the arguments, 0 when absent; it is sent with each list request, and any
     * value but 1 shows the record button.
     */
    private int type;
    private TaskAcceptApi taskAcceptApi;
    private String inProgressId;
    private int style;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the refresh spinner as soon as the view exists, before any request has answered.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    protected void doConfig() {
        super.doConfig();
        // initData reads the title and type from this bundle; a null bundle leaves the default
        // title and type 0.
        bundle = getArguments();
    }

    @Override
    public void configListView() {
        super.configListView();
    }

    @Override
    protected void initUi(View view) {
        super.initUi(view);
        mSwipeLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        super.initData();
        String title = null;
        if (bundle != null) {
            title = bundle.getString("title", null);
            type = bundle.getInt("type", 0);
        }
        if (title != null) {
            navTitleTv.setText(title);
        } else {
            navTitleTv.setText("任务");
        }
        // Type 1 leaves the right button as the layout set it; every other type, including the
        // default 0, shows 记录, which opens MyTask.
        switch (type) {
            case 1:
                break;
            default:
                navRightTv.setText("记录");
                navRightTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void setCurAdapter() {
        mAdapter = new TaskListAdapter();
    }

    @Override
    protected void initListener() {
        super.initListener();
        navRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MyTask.class);
                startActivity(intent);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first list positions, so with one header present, position
                // 1 maps to myList index 0.
                final int index = position - mListView.getHeaderViewsCount();
                // 点击头部或底部加载视图时不处理
                if (index < 0 || index >= myList.size()) {
                    return;
                }
                // The loading dialog stays up until the accept answer arrives; the callback
                // dismisses it before any other check.
                showLoadingDialog();
                taskModel = myList.get(index);
                taskAcceptApi = new TaskAcceptApi(getActivity(),taskModel.id, taskModel.style+"");
                DortetecHTTPManager.getInstance().getTaskAccept(new LQBaseHTTPManagerListener() {
                    AlertDialog alertDialog;
                    @Override
                    public void run(LQBaseRequest lqBaseRequest) {
                        dismissLoadingDialog();
                        // A failed request only closes the loading dialog; nothing else is shown
                        // here.
                        if (lqBaseRequest.getError() == null) {
                            // The callback receives the same request object it was given, so the
                            // cast exposes the parsed accept result.
                            taskAcceptApi = (TaskAcceptApi) lqBaseRequest;
                            if (taskAcceptApi != null ) {
                                // Nothing further happens unless a user is logged in.
                                if (taskModel != null && UserUtil.isLogin(getActivity())) {
                                    // Type 1 opens the tapped task's detail page directly.
                                    if (taskAcceptApi.getTaskAccept().getType() == 1) {
                                        goWebView(taskModel.title, TaskHelper.getDetailUrl(taskModel.id, taskModel.style + ""));
                                    }else if (taskAcceptApi.getTaskAccept().getType() == 3){
                                        // The task in progress, as the server names it (its row may never have been drawn).
                                        final TaskAccept.AcceptData inProgress = taskAcceptApi.getTaskAccept().getData();
                                        // The dialog is not cancelable, so the user must choose.
                                        // Confirm gives up the running task and then accepts the
                                        // tapped one through giveupTask and acceptTask. Cancel
                                        // opens the running task's page under the tapped task's
                                        // title.
                                        alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle("温馨提示").setMessage(taskAcceptApi.getTaskAccept().getMsg())
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        giveupTask(inProgress.getId(), inProgress.getStyle());
                                                    }
                                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        goWebView(taskModel.title, TaskHelper.getDetailUrl(inProgress.getId(), inProgress.getStyle()));
                                                    }
                                                }).create();
                                        alertDialog.show();
                                    } else{
                                        // Any other type only shows the server's message with a
                                        // single button that closes it.
                                        alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle("温馨提示").setMessage(taskAcceptApi.getTaskAccept().getMsg())
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).create();
                                        alertDialog.show();
                                    }
                                }
                            }
                        }
                    }
                },taskAcceptApi);
            }
        });
    }

    /**
     * Gives up the task named by id and style. Only when that request has no error does it accept
     * taskModel again through acceptTask; a failed give-up just closes the loading dialog.
     */
    private void giveupTask(String id, String style){
        showLoadingDialog();
        TaskGiveupApi taskGiveupApi = new TaskGiveupApi(getActivity(),id,style);
        DortetecHTTPManager.getInstance().getGiveupTask(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                dismissLoadingDialog();
                if (lqBaseRequest.getError() == null) {
                    acceptTask();
                }
            }
        },taskGiveupApi);
    }

    /**
     * Repeats the accept request for taskModel after a give-up. Type 5 shows the server's message
     * in a dialog that must be confirmed, and any other type opens the task's detail page.
     */
    private void acceptTask(){
        taskAcceptApi = new TaskAcceptApi(getActivity(),taskModel.id, taskModel.style+"");
        DortetecHTTPManager.getInstance().getTaskAccept(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // A failed accept shows its message itself (TaskAcceptApi); a fragment that left
                // its screen shows nothing.
                if (lqBaseRequest.getError() != null || getActivity() == null) {
                    return;
                }
                taskAcceptApi = (TaskAcceptApi) lqBaseRequest;
                LogUtil.e("type",taskAcceptApi.getTaskAccept().getType()+"");
                if (taskAcceptApi.getTaskAccept().getType() == 5) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setCancelable(false).setMessage(taskAcceptApi.getTaskAccept().getMsg()).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    alertDialog.show();
                } else {
                    goWebView(taskModel.title, TaskHelper.getDetailUrl(taskModel.id, taskModel.style + ""));
                }
            }
        },taskAcceptApi);
    }

    /**
     * Opens the web screen with the title, the URL and the isTask flag as extras, started for a
     * result with request code 0.
     */
    private void goWebView(String titleStr, String mUrl) {
        Intent intent = new Intent(getActivity(), AWebActivity.class);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("isTask", true);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void loadData(int next) {
        // Turns the spinner on only for a first-page load (next 0) that is not already showing it;
        // loads of later pages leave it off.
        if (!mSwipeLayout.isRefreshing()&&next == 0) {
            mSwipeLayout.setRefreshing(true);
        }
         // Requests page mPage for the current type; setData advances mPage when more pages
         // remain.
         taskListsApi= new TaskListsApi(getActivity(),mPage, 2,type);
        DortetecHTTPManager.getInstance().getTaskLists(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // The spinner stops whether or not the request failed, and either of the two
                // answers can stop it while the other is still pending.
                mSwipeLayout.setRefreshing(false);
                if (lqBaseRequest.getError() == null) {
                    taskListsApi = (TaskListsApi) lqBaseRequest;
                    if (taskListsApi != null) {
                        setData(taskListsApi.getTaskListResult());
                    } else {
                        MessageUtil.showMsg(taskListsApi.responseResultMsg);
                        jsonError();
                    }
                }
                else {
                    // On failure the reload view appears only when no rows are shown yet;
                    // otherwise the existing rows stay.
                    if (myList.size() == 0) {
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        },taskListsApi);
        // The custom entries are fetched again on every load, including loads of later pages, and
        // each non-empty answer rebuilds the header.
        taskCustomApi = new TaskCustomApi(getActivity());
        DortetecHTTPManager.getInstance().getTaskCustom(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                mSwipeLayout.setRefreshing(false);
                // The fragment may have left its screen before the answer came.
                if (lqBaseRequest.getError() == null && getActivity() != null) {
                    taskCustomApi = (TaskCustomApi) lqBaseRequest;
                    // An empty or missing answer keeps the previous customList and header
                    // unchanged.
                    if (taskCustomApi.getTaskCustom() != null && taskCustomApi.getTaskCustom().size() > 0) {
                        customList = taskCustomApi.getTaskCustom();
                        setCustomData(customList);
                    }
                }
            }
        },taskCustomApi);

    }

    /**
     * Picks the banner and removes it from custom, which is the same list as customList, so the
     * grid does not repeat it. For example, entries with styles "2", "1", "3" leave "2" and "3" in
     * the grid and "1" in the banner. If several entries have style "1", the last one becomes the
     * banner and only that one is removed.
     */
    private void setCustomData (ArrayList<TaskCustom> custom) {
        if (custom.size() > 0) {
            for (TaskCustom c: custom) {
                if (c.style.equals("1")) {
                    taskCustom = c;
                }
            }
            for (Iterator<TaskCustom> iterator = custom.iterator();iterator.hasNext();) {
                TaskCustom c = iterator.next();
                // Compares by reference, so only the chosen object is removed and not other
                // entries equal to it.
                if (c == taskCustom) {
                    iterator.remove();
                }
            }
        }

        setCustomTask();

    }

    private DisplayImageOptions optionshead;

    private void setCustomTask() {
        // Drops the header added by the previous call, so repeated loads never stack headers.
        mListView.removeHeaderView(headerView);
        optionshead = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.item_custom_large)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.item_custom_large)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.item_custom_large)       // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // A fresh header is inflated on each call, and the grid inside it gets a new adapter over
        // customList.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.item_task_header,null);
        // Without a banner entry, the task_header view keeps the visibility its layout gives it,
        // while the grid is still filled.
        if (taskCustom != null) {
            headerView.findViewById(R.id.task_header).setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(R.id.task_custom_header_title)).setText(taskCustom.title);
            ((TextView) headerView.findViewById(R.id.task_custom_header_title)).setTextColor(Color.parseColor(taskCustom.color));
            ((TextView) headerView.findViewById(R.id.task_custom_header_subtitle)).setText(taskCustom.subtitle);

            // Loads the large image, using the same drawable as placeholder and as the fallback
            // for an empty URI or a failure; on completion the bitmap is also set by hand on the
            // same view.
            ImageLoader.getInstance().displayImage(taskCustom.large_image, ((ImageView) headerView.findViewById(R.id.task_custom_header_pic)), optionshead, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ((ImageView)headerView.findViewById(R.id.task_custom_header_pic)).setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            headerView.findViewById(R.id.task_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),AWebActivity.class);
                    // The saved token, or an empty string if none is stored, is appended after
                    // /token/.
                    intent.putExtra("mUrl",taskCustom.url + "/token/" + BaseApp.mApp.getKv().getString("token", ""));
                    startActivity(intent);
                }
            });
        }
        NoScrollGridView mGridView = (NoScrollGridView) headerView.findViewById(R.id.task_header_gridview);
        mGridView.setAdapter(new MyGridAdapter());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes customList directly, which after setCustomData holds
                // only the non-banner entries.
                MessageUtil.showMsg(customList.get(position).title);
                Intent intent = new Intent(getActivity(),AWebActivity.class);
                intent.putExtra("mUrl",customList.get(position).url + "/token/" + BaseApp.mApp.getKv().getString("token", ""));
                startActivity(intent);
            }
        });
        LogUtil.e("---", "----------------------");
        // Adding the header shifts list positions by one, which the row click handler subtracts.
        mListView.addHeaderView(headerView);
    }

    /**
     * Merges one page into myList, and mPage 0 means a refresh from the top, so old rows are
     * cleared first. When the page has rows and mPage has reached total_pages - 1, the footer
     * shows the end; otherwise mPage moves on and the footer goes idle. For example, with
     * total_pages 3, pages 0 and 1 advance mPage and page 2 ends paging.
     */
    private void setData (TaskListResult taskListResult) {
        boolean isRefreshFromTop;
        if (mPage == 0) {
            isRefreshFromTop = true;
        } else {
            isRefreshFromTop = false;
        }
        if (isRefreshFromTop) {
            mSwipeLayout.setRefreshing(false);
        }
        if (isRefreshFromTop) {
            if (myList.size() > 0) {
                myList.clear();
            }
        }

        ArrayList<TaskModel> data = taskListResult.list;
        if (data != null && data.size() > 0) {
            myList.addAll(data);
            if (mPage >= taskListResult.total_pages - 1) {
                mListView.setState(LoadingFooter.State.TheEnd);
            } else {
                mPage++;
                mListView.setState(LoadingFooter.State.Idle);
            }
        } else {
            // An empty page ends paging and shows the empty text; getView hides that text again
            // whenever it draws a row.
            mListView.setState(LoadingFooter.State.TheEnd);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("暂时还没有任务哦\n任务来了马上通知您");
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume removes every row whose id equals the stored finished_task_id. The key is
        // read but not cleared here, so the same id is filtered on later resumes too.
        String task_id = BaseApp.mApp.getKv().getString("finished_task_id" , null);
        if (StringUtil.isNotEmpty(task_id)) {
            Iterator<TaskModel> it = myList.iterator();
            while (it.hasNext()) {
                TaskModel task = it.next();
                if (task.id.equals(task_id)) {
                    it.remove();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds myList rows; positions here exclude the header, unlike the positions the list click
     * handler receives.
     */
    public class TaskListAdapter extends BaseAdapter {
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
            View view ;
            ViewHolder itemHolder;
            if (convertView == null) {
                // A new row view gets its holder and a 3:1 image aspect ratio once; recycled views
                // reuse both through the tag.
                view = getActivity().getLayoutInflater().inflate(R.layout.item_task_v,null);
                itemHolder = new ViewHolder(view);
                ((SimpleDraweeView) itemHolder.piciv).setAspectRatio(3);
                view.setTag(itemHolder);
            } else {
                view = convertView;
                itemHolder = (ViewHolder) view.getTag();
            }
            TaskModel taskData = myList.get(position);
            if (taskData != null) {
                // Drawing any row hides the empty text left by an empty page.
                emptyTextView.setVisibility(View.GONE);
                // passed 1 hides the remain and share labels; the left count is shown in both
                // cases.
                if (taskData.passed == 1) {
                    itemHolder.remainTv.setVisibility(View.GONE);
                    itemHolder.shareTv.setVisibility(View.GONE);
                    itemHolder.leftTv.setText(String.valueOf(taskData.left));
                } else {
                    itemHolder.remainTv.setVisibility(View.VISIBLE);
                    itemHolder.shareTv.setVisibility(View.VISIBLE);
                    itemHolder.leftTv.setText(String.valueOf(taskData.left));
                }
                // process 1 marks the task as in progress, so the reward slot shows 进行中 in blue
                // instead of the red money amount.
                if (taskData.process == 1) {
                    inProgressId = taskData.id;
                    style = taskData.style;
                    itemHolder.rewardTv.setText("进行中");
                    itemHolder.rewardTv.setTextColor(getActivity().getResources().getColor(R.color.assist_color_blue));
                } else {
                    itemHolder.rewardTv.setTextColor(getActivity().getResources().getColor(R.color.assist_color_red));
                    itemHolder.rewardTv.setText("+" + StringUtil.userMoneyFormat(taskData.reward) + "元");
                }
                if (StringUtil.isNotEmpty(taskData.logo)) {
                    (itemHolder.piciv).setImageURI(Uri.parse(taskData.logo));
                }
                itemHolder.picTagTv.setText(taskData.title);
                itemHolder.project.setText(taskData.style_name);
            }
            return view;
        }

        /**
         * Caches the row's views once per inflated row, so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public final View root;
            public final ImageView piciv;
            public TextView project;
            public final TextView picTagTv;
            public final TextView rewardTv;
             public final TextView leftTv;
             public final LinearLayout llayout1;
             public final RelativeLayout llayout2;
             public final TextView remainTv;
             public final TextView shareTv;


            public ViewHolder(View root) {
                this.piciv = (ImageView) root.findViewById(R.id.pic_iv);
                this.project = (TextView) root.findViewById(R.id.project_tv);
                this.picTagTv = (TextView) root.findViewById(R.id.pic_tag_tv);
                this.rewardTv = (TextView) root.findViewById(R.id.reward_tv);
                this.leftTv = (TextView) root.findViewById(R.id.task_left);
                this.remainTv = (TextView) root.findViewById(R.id.task_remain_tv);
                this.shareTv = (TextView) root.findViewById(R.id.task_share_tv);
                this.llayout1  = (LinearLayout)root.findViewById(R.id.task_llayout1);
                this.llayout2  = (RelativeLayout)root.findViewById(R.id.task_llayout2);
                this.root = root;
            }
        }
    }

    /**
     * Grid adapter over customList as it stands at each call, so it reflects the list after the
     * banner entry is removed.
     */
    public class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return customList.size();
        }

        @Override
        public Object getItem(int i) {
            return customList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view;
            ViewHolder2 itemHolder2;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_task_custom,null);
                itemHolder2 = new ViewHolder2(view);
                view.setTag(itemHolder2);
            } else {
                view = convertView;
                itemHolder2 = (ViewHolder2) view.getTag();
            }
            TaskCustom taskCustom = customList.get(i);
            if (taskCustom != null) {
                itemHolder2.mTitle.setText(customList.get(i).title);
                // color must be a string that Color.parseColor accepts, such as #RRGGBB; otherwise
                // it throws.
                itemHolder2.mTitle.setTextColor(Color.parseColor(customList.get(i).color));
                itemHolder2.mSubitle.setText(customList.get(i).subtitle);
                itemHolder2.mPic.setImageURI(Uri.parse(customList.get(i).small_image));
            }
            return view;
        }

        public class ViewHolder2 {
            public final View root;
            public final TextView mTitle;
            public final TextView mSubitle;
            public final ImageView mPic;
            public ViewHolder2 (View root) {
                this.mTitle = (TextView) root.findViewById(R.id.task_custom_title);
                this.mSubitle = (TextView) root.findViewById(R.id.task_custom_subtitle);
                this.mPic = (ImageView) root.findViewById(R.id.task_custom_pic);
                this.root = root;
            }
        }
    }

}
