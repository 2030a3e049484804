/*
 * Fills a grid of RadioButtons with the options of one page (pageNum) of mDnaModel.dnaData and
 * posts the user's picks as a DnaDataEvent on the default EventBus. The page's type picks the
 * mode: "radio" keeps a single choice through the states map and notifyDataSetChanged, while
 * "checkbox" toggles ids in and out of the shared value list. Picks already saved in
 * mDnaModel.myDna are shown checked when rows bind. When saved data exists, clicks update that
 * saved DnaMyModel; otherwise they fill the adapter's own dnaMyModel. value, states, dnaMyModel
 * and the isFirst/pageChangeNum pair persist across clicks and rebinds.
 */
package com.example.blke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dortetec.dortetec.R;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.DnaDataDetailModel;
import com.example.blke.model.DnaDataEvent;
import com.example.blke.model.DnaModel;
import com.example.blke.model.DnaMyModel;
import com.example.blke.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DNA选项网格列表
 */
public class DnaGridAdapter extends BaseAdapter {

    private List<DnaDataDetailModel> mList;   //列表内容
    private Context mContext;
    private int pageNum;
    /**
     * Compared with OrderConfig.DNA_RADIOBUTTON_BG in getView; the four-argument constructor
     * leaves it at 0.
     */
    private int checkCircleBg;//为1时使用大圆按钮背景
    /**
     * The model that posted events carry; sendSingleMessage and sendMultiMessage replace it with
     * the saved model for pageNum.
     */
    private DnaMyModel dnaMyModel;
    private DnaModel mDnaModel;
    /**
     * Ids picked on this page, as strings: cleared in single mode, toggled in multi mode, and
     * given to dnaMyModel before each post.
     */
    private List<String> value;
    /**
     * Together with isFirst, this makes sendMultiMessage copy the saved ids into value once for
     * pageNum.
     */
    private int pageChangeNum;
    private boolean isFirst = false;

    /**
     * 构造函数
     *
     * @param context
     * @param list    列表内容
     */
    public DnaGridAdapter(Context context, List<DnaDataDetailModel> list, DnaModel dnaModel, int pageNum) {
        this.mList = list;
        this.mContext = context;
        this.mDnaModel = dnaModel;
        this.pageNum = pageNum;
        this.dnaMyModel = new DnaMyModel();
        value = new ArrayList<>();
    }

    public DnaGridAdapter(Context context, List<DnaDataDetailModel> list, DnaModel dnaModel, int pageNum, int checkCircleBg) {
        this.mList = list;
        this.mContext = context;
        this.mDnaModel = dnaModel;
        this.checkCircleBg = checkCircleBg;
        this.pageNum = pageNum;
        this.dnaMyModel = new DnaMyModel();
        value = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the option model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder itemHolder;

        //初始化列表内容
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dna_grid, null);
            itemHolder = new ViewHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) view.getTag();
        }

        //设置按钮背景
        if (checkCircleBg == OrderConfig.DNA_RADIOBUTTON_BG) {
            itemHolder.radioButton.setBackgroundResource(R.drawable.dna_circle_big_selector);
        }
        // Four options get blue, orange, orange, blue; any other count alternates by parity, so
        // five options give blue, orange, blue, orange, blue.
        if (mDnaModel.dnaData.get(pageNum).data.size() == 4) { //文字字体颜色选择器
            switch (position) {
                case 0:
                    itemHolder.radioButton
                            .setTextColor(mContext.getResources().getColorStateList(R.color.dna_text_font_blue_selector));
                    break;
                case 1:
                    itemHolder.radioButton
                            .setTextColor(mContext.getResources().getColorStateList(R.color.dna_text_font_orange_selector));
                    break;
                case 2:
                    itemHolder.radioButton
                            .setTextColor(mContext.getResources().getColorStateList(R.color.dna_text_font_orange_selector));
                    break;
                case 3:
                    itemHolder.radioButton
                            .setTextColor(mContext.getResources().getColorStateList(R.color.dna_text_font_blue_selector));
                    break;
            }
        } else {
            if (position % 2 == 0) {
                itemHolder.radioButton
                        .setTextColor(mContext.getResources().getColorStateList(R.color.dna_text_font_blue_selector));
            } else {
                itemHolder.radioButton
                        .setTextColor(mContext.getResources().getColorStateList(R.color.dna_text_font_orange_selector));
            }
        }

        itemHolder.radioButton.setText(mList.get(position).name); //设置DNA名字
        //判断DNA是单选还是多选
        if (mDnaModel.dnaData.get(pageNum).type.equalsIgnoreCase("radio")) { //单选方法
            //保证多选按钮状态唯一
            setCheckedSingle(itemHolder.radioButton, position);
            // With no saved data there is nothing to mark, and myDna.get(pageNum) below would
            // throw on the empty list.
            if (mDnaModel.myDna.size() == 0) {
                return view;
            }
            // The saved value is a string, so Integer.valueOf parses it for the comparison and
            // throws NumberFormatException if it isn't numeric; a match checks the row and posts
            // that id again through sendSingleMessage.
            if (mDnaModel.dnaData.get(pageNum).data.get(position).id ==
                    Integer.valueOf(mDnaModel.myDna.get(pageNum).value.get(0)).intValue()) {
                LogUtil.e("aaaaaaaaaaaaaaaaaa", mDnaModel.dnaData.get(pageNum).data.get(position).id + "-------->" +
                        Integer.valueOf(mDnaModel.myDna.get(pageNum).value.get(0)));
                itemHolder.radioButton.setChecked(true);
                sendSingleMessage(position);
            }
        } else if (mDnaModel.dnaData.get(pageNum).type.equalsIgnoreCase("checkbox")) { //多选放法
            setCheckedMultiselect(itemHolder.radioButton, position);
            if (mDnaModel.myDna.size() == 0) {
                return view;
            }
            // A saved option is only shown checked: sendMultiMessage toggles, so calling it on
            // every bind would take the option out of the picks again.
            for (int i = 0; i < mDnaModel.myDna.get(pageNum).value.size(); i++) {
                if (mDnaModel.dnaData.get(pageNum).data.get(position).id == Integer.valueOf(mDnaModel.myDna.get(pageNum).value.get(i)).intValue()) {
                    itemHolder.radioButton.setChecked(true);
                    LogUtil.e("aaaaaaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaaaaaaa");
                }
            }
        }
        return view;
    }

    /**
     * 保证多选按钮状态只有一个
     *
     * @param radioButton 多选按钮
     * @param position    对应的位置
     */
    private void setCheckedSingle(final RadioButton radioButton, final int position) {
        // The listener is set again on every bind, because views are recycled and position differs
        // for each row.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserMessage(position);
                // Every stored state is cleared and then only the clicked row is recorded; the
                // rebind from notifyDataSetChanged reapplies them, so one button stays checked. A
                // RadioButton click only ever checks itself, so isChecked() is true here.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), radioButton.isChecked());
                DnaGridAdapter.this.notifyDataSetChanged();
            }
        });
        boolean res = false;
        // A row seen for the first time gets an explicit false entry, so the clearing loop on the
        // next click reaches it too.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        radioButton.setChecked(res);
    }

    /**
     * 获取每个多选按钮的状态
     */
    HashMap<String, Boolean> states = new HashMap<>();

    /**
     * 将获取的单选数据进行处理
     *
     * @param position 位置
     */
    private void getUserMessage(int position) {
        LogUtil.e("aaaaaaaa", mDnaModel.dnaData.get(pageNum).data.get(position).keyword + "___" + mDnaModel.dnaData.get(pageNum).data.get(position).id);
        // With no saved data, the adapter's own dnaMyModel takes this option's keyword and a
        // one-element value list.
        if (mDnaModel.myDna.size() == 0) {
            dnaMyModel.setKeyword(mDnaModel.dnaData.get(pageNum).data.get(position).keyword);
            value.clear();
            value.add(mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
            dnaMyModel.setValue(value);
            LogUtil.e("value空", value.toString());
            EventBus.getDefault().post(new DnaDataEvent(dnaMyModel));
        } else {
            sendSingleMessage(position);
        }
    }

    /**
     * 发送单选消息
     *
     * @param position
     */
    private void sendSingleMessage(int position) {
        // From here on dnaMyModel is the saved model for this page, and its value becomes only the
        // clicked id.
        dnaMyModel = mDnaModel.myDna.get(pageNum);
        value.clear();
        value.add(mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
        LogUtil.e("value", value.toString());
        dnaMyModel.setValue(value);
        EventBus.getDefault().post(new DnaDataEvent(dnaMyModel));
    }

    /**
     * 当多选按钮被选中的时候，对多选按钮的值进行处理
     *
     * @param radioButton 多选按钮
     * @param position    对应的位置
     */
    private void setCheckedMultiselect(final RadioButton radioButton, final int position) {
        //按钮被点击之后所作的事情
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("点击position", String.valueOf(position));
                getUserMessageMulti(radioButton, position);
            }
        });
    }

    /**
     * 多选模式下对多选按钮的操作处理
     *
     * @param radioButton 多选按钮
     * @param position    对应的位置
     */
    private void getUserMessageMulti(RadioButton radioButton, int position) {
        // Without saved data, the first click only adds the id, because RadioButton checks itself
        // on click; later clicks need an explicit setChecked.
        if (mDnaModel.myDna.size() == 0) {
            dnaMyModel.setKeyword(mDnaModel.dnaData.get(pageNum).data.get(position).keyword);
            if (value.size() == 0) {
                value.add(mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
            } else {
                // isNothad removes the id if it is present. Example: with value ["3"], clicking id
                // 5 gives ["3","5"] and checks the button; clicking id 3 then gives ["5"] and
                // unchecks it, which a RadioButton can't do on its own.
                if (isNothad(position)) {
                    value.add(mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
            dnaMyModel.setValue(value);
            EventBus.getDefault().post(new DnaDataEvent(dnaMyModel));
        } else {
            //已有个人数据时，在其基础上发送多选数据
            sendMultiMessage(radioButton, position);
        }
    }

    /**
     * 发送多选消息
     *
     * @param radioButton
     * @param position
     */
    private void sendMultiMessage(RadioButton radioButton, int position) {
        LogUtil.e(pageChangeNum + "------>", pageNum + "=---->");
        // pageNum is set only in the constructors; with pageNum 0, the default pageChangeNum
        // already matches and isFirst is still false, so the first call seeds anyway.
        if (pageChangeNum != pageNum) {
            isFirst = false;
            pageChangeNum = pageNum;
        }
        // Seeds value with the saved ids before the first toggle. Example: with saved ["2","4"],
        // clicking id 4 seeds ["2","4"], then isNothad removes "4", leaving ["2"], and the button
        // is unchecked.
        if (!isFirst) {
            for (int i = 0; i < mDnaModel.myDna.get(pageNum).value.size(); i++) {
                value.add(mDnaModel.myDna.get(pageNum).value.get(i));
            }
            isFirst = true;
        }
        // Posting through the saved model keeps its keyword; only its value list is replaced.
        dnaMyModel = mDnaModel.myDna.get(pageNum);
        if (value.size() == 0) {
            value.add(mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
        } else {
            if (isNothad(position)) {
                value.add(mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
        LogUtil.e("value", value.toString());
        dnaMyModel.setValue(value);
        EventBus.getDefault().post(new DnaDataEvent(dnaMyModel));
    }

    /**
     * 判断选中和非选中的情况
     *
     * @param position
     */
    private boolean isNothad(int position) {
        // Returns true, leaving value unchanged, when the option's id is absent; otherwise removes
        // the first matching entry and returns false, so callers use it as a toggle.
        boolean isNoHad = true;
        for (int i = 0; i < value.size(); i++) {
            LogUtil.e(value.get(i) + "-------->", mDnaModel.dnaData.get(pageNum).data.get(position).id + "");
            if (Integer.valueOf(value.get(i)).intValue() == mDnaModel.dnaData.get(pageNum).data.get(position).id) {
                value.remove(i);
                isNoHad = false;
                // Stopping right after the remove keeps the loop from reading a shifted index; any
                // duplicates after the first stay in the list.
                break;
            }
        }
        return isNoHad;
    }

    /**
     * Caches the row's RadioButton in the view tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public final RadioButton radioButton;
        public final View root;

        public ViewHolder(View root) {
            radioButton = (RadioButton) root.findViewById(R.id.dna_radio_button);
            this.root = root;
        }
    }
}
