/*
 * Shows the response side of one HTTP record from the host activity's "responseList" extra: every
 * element except the last becomes a text row, and the last element goes into the body text.
 */
package com.example.blke.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.base.AFragment;

import java.util.ArrayList;

public class ResponseFragment extends AFragment {
    private ArrayList<String> responseList;
    private LinearLayout bodyContainer;
    private TextView bodyText;
    @Override
    protected void initUi(View view) {
        super.initUi(view);
        bodyContainer = (LinearLayout) view.findViewById(R.id.body_container);
        bodyText= (TextView) view.findViewById(R.id.body_text_id);
    }

    @Override
    protected void initData() {
        super.initData();
        responseList = getActivity().getIntent().getStringArrayListExtra("responseList");
        // A null or empty list leaves both the rows and the body text untouched.
        if(responseList != null && responseList.size()>0){
            // The loop stops before the last index because that element is shown separately as the
            // body. Example: with three elements, indices 0 and 1 become rows and index 2 is the
            // body; with one element no rows are added.
            for(int i=0;i<responseList.size()-1;i++){
                TextView textView = new TextView(getContext());
                textView.setText(responseList.get(i));
                bodyContainer.addView(textView);
            }
            bodyText.setText(responseList.get(responseList.size()-1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_response,container,false);
    }
}
