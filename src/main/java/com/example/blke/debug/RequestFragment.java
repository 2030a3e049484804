/*
 * Shows the request side of one HTTP record from the host activity's "requestList" extra: element
 * 0 is the URL, and each later element becomes its own text row under the parameters container.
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

public class RequestFragment extends AFragment {
    private ArrayList<String> requestList;
    private TextView urlText;
    private LinearLayout paramsContainer;
    @Override
    protected void initUi(View view) {
        urlText = (TextView) view.findViewById(R.id.url_text_id);
        paramsContainer = (LinearLayout) view.findViewById(R.id.params_container);
    }

    @Override
    protected void initData() {
        super.initData();
        requestList = getActivity().getIntent().getStringArrayListExtra("requestList");
        // A null or empty list leaves both the URL text and the parameter area untouched.
        if(requestList != null && requestList.size()>0){
            urlText.setText("URL:"+requestList.get(0));
            // Starting at 1 skips the URL already shown. Example: ["u", "a=1", "b=2"] shows
            // "URL:u" and adds two rows, "a=1" and "b=2".
            for(int i=1;i<requestList.size();i++){
                TextView textView = new TextView(getContext());
                textView.setText(requestList.get(i));
                paramsContainer.addView(textView);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request,container,false);
    }
}
