/*
 * Hosts the web page for a single goods item and adds a like toggle in the header. getIntentData
 * reads goodsId, type and the title from the Intent. onResume sends a GoodsStatusRequest to fetch
 * the like status, and tapping backImage sends a GoodsInfoRequest through toggleLike. Each request
 * goes through DortetecHTTPManager with a callback that holds this activity. Vertical swipes of
 * more than 50 pixels hide or show contentLayout.
 */
package com.example.blke.activity.shopping;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.blke.R;
import com.example.blke.base.BaseWebActivity;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.request.GoodsInfoRequest;
import com.example.blke.network.request.GoodsStatusRequest;
import com.example.blke.util.http.NetUtil;

public class ShopWebActivity extends BaseWebActivity {


    String goodsId;
    /**
     * Read from the Intent. The value "1" selects the back-arrow header icon, and any other value,
     * null included, selects the remove icon.
     */
    private String type;

    /**
     * Y positions of the last press and release, compared in dispatchTouchEvent to detect a
     * vertical swipe.
     */
    private float downY = 0;
    private float upY = 0;


    private boolean firstLoad=true;
    
/**
 * Sends a GoodsInfoRequest for the given id. The response is handled by GoodsInfoCallback, not
 * here.
 */
final void toggleLike(String id) {
		GoodsInfoRequest request = new GoodsInfoRequest(id);
		DortetecHTTPManager.getInstance().send(new GoodsInfoCallback(this), request);
	}
     /**
      * Status "0" shows the favorited drawable. Any other value, including null since
      * "0".equals(null) is false, shows unfavorite.
      */
     final void updateFavIcon(String status) {
        if("0".equals(status))
        	backImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.favorited));
        else
        	backImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.unfavorite));
	}
    
    private void loadLikeStatus(){
      	GoodsStatusRequest request = new GoodsStatusRequest(goodsId);
      	DortetecHTTPManager.getInstance().send(new GoodsStatusCallback(this), request);
	}
    @Override
		protected boolean loadUrl(WebView view, String url) {
  		// The spinner is shown before the connectivity check and hidden again at once when there
  		// is no network.
  		showLoading();
		if (NetUtil.isConnected(this)) {
			view.loadUrl(url);
			// MSG_PAGE_FINISH goes out at most once, on the first load that has a network.
			if(firstLoad)
				handler.sendEmptyMessage(MSG_PAGE_FINISH);
			// firstLoad is only cleared on the connected path, so offline attempts do not use up
			// the one-time message.
			firstLoad=false;
		}else{
			hideLoading();
		}
		return false;
	}
    @Override
    protected void setupHeaderIcon() {
    	super.setupHeaderIcon();
    	if ("1".equals(type)) {
    		navBackTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_back, 0, 0, 0);
    	}else{
    		navBackTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remove_bg, 0, 0, 0);
    	}
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upY = ev.getY();
            if (!isClosing) {
                // A finger moving up hides the content, and moving down shows it. For example,
                // down at 400 and up at 300 gives 100, which is over 50, so contentLayout goes
                // GONE. Moves of 50 pixels or less change nothing, and nothing changes while
                // isClosing is set.
                if (downY - upY > 50) {
                    contentLayout.setVisibility(View.GONE);
                } else if (upY - downY > 50) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // The event is always passed on, so the web view still scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getStringExtra("type");
        // The title comes from the "flagId" extra.
        title = getIntent().getStringExtra("flagId");

    }

    @Override
    public void initListener() {
        super.initListener();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(goodsId);
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initUi() {
        super.initUi();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back with web history calls goBackOrFinish. Back without history clears the WebView
        // cache, calls onBackPressed, and then also runs the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        	goBackOrFinish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	webView.clearCache(true);
        	onBackPressed();
            ret = super.onKeyDown(keyCode, event);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The like status is fetched on every resume, not only on first open, so the icon is
		// refreshed each time the screen returns.
		loadLikeStatus();
	}
}
