/*
 * Shows the signed-in user's account page (avatar, username, phone and WeChat binding) and lets
 * the user change each of them. The user comes first from local storage in getIntentData and then
 * from getUserInfo, which the pull-to-refresh listener calls; each successful fetch replaces
 * mMobileUser and redraws through setUserData. Tapping the WeChat row either starts WeChat
 * authorization or, after a confirm dialog, posts an unbind. Authorization goes through a
 * WxUserResultEvent, a token request, a user-info request and a bind request; both the bind and
 * the unbind end in boundRequestSuccess, which flips weixinBound and saves the user. Tapping the
 * avatar opens an image picker, and the chosen image is downscaled, written as a JPEG, uploaded,
 * and then the profile is fetched again.
 */
package com.example.blke.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.dortetec.dortetec.wxapi.WxUserResultEvent;
import com.dortetec.dortetec.wxapi.WxUser_Helper;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.CodeConfig;
import com.example.blke.model.MobileUser;
import com.example.blke.model.OauthModel;
import com.example.blke.model.OauthModels;
import com.example.blke.model.UpdateUploadData;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserBindSns;
import com.example.blke.network.realizeapi.UserGetUserInfoApi;
import com.example.blke.network.realizeapi.UserUnbindSns;
import com.example.blke.network.realizeapi.UserUploadAvatar;
import com.example.blke.network.realizeapi.WXGetAccessToken;
import com.example.blke.network.realizeapi.WXGetUserMessage;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.image.GetPathFromUri;
import com.example.blke.util.image.ImageConfig;
import com.example.blke.util.image.ImageSelectHelper;
import com.example.blke.util.image.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyDetailActivity extends BaseActivity implements View.OnClickListener{
	private View bodyV;
	private View avatarV;
	private SimpleDraweeView avatarIv;
	private View nameV;
	private TextView nameTv;
	private View phoneV;
	private TextView phoneTv;
	private View weixinV;
	private TextView weixinTv;
	private AutoSwipeRefreshLayout mSwipeLayout;
	
	/**
	 * The user being shown. It is replaced by each successful fetch or UpdateUserEvent, and it is
	 * written back through UserUtil.setMobileUser after a bind change.
	 */
	private MobileUser mMobileUser;
	
	/**
	 * Sent as the platform identifier in bind and unbind requests. It is also a case label in
	 * boundRequestSuccess, so it has to stay a compile-time constant.
	 */
	public static final String typeWX = "wechat";
	
	private WxUser_Helper mWxUserHelper;
	/**
	 * Set in onClick before boundThird runs. boundRequestSuccess switches on it, and a switch on a
	 * null String throws NullPointerException, so it must be set before any bind reply arrives.
	 */
	private String thirdType;
	/**
	 * True when the stored user has a non-empty WeChat openId. It decides whether a tap binds or
	 * unbinds, and it is toggled after each successful request.
	 */
	private boolean weixinBound = false;
	private AlertDialog alertDialog;
	
	private EditText dialogEt;
	private View dialogView;
	
	/**
	 * Filled by the WeChat user-info request and read by postBoundThird. On bind it is also copied
	 * into the user's oauth record.
	 */
	private String openid;
	private String userMessage;
	
	private String largePath;
	
	/**
	 * The external storage root when it is mounted, otherwise a fixed fallback path. It is worked
	 * out once, when the class loads.
	 */
	private static String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory().getAbsolutePath():"/mnt/sdcard";//保存到SD卡   
	/**
	 * saveFile appends its folder name to this with no separator, so "blk" gives
	 * ".../good/savePicblk".
	 */
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH+"/good/savePic";
	private String upLoadPath;
	private File imgFiles;
	
	private boolean weiboBound;
	private CheckBox isTimelineCb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_detail);
	}
	
	@Override
	public void doConfig() {
		super.doConfig();
		// Flag read by the base class. It is set here so that the onEventMainThread handlers below
		// can receive events.
		isUseEventBus = true;
	}
	
	@Override
	public void getIntentData() {
		super.getIntentData();
		// Lets the page render from stored data before the network reply comes back. The result
		// may be null, which initData checks for.
		mMobileUser = UserUtil.initUser();
	}

	@Override
	public void initUi() {
		super.initUi();
		mSwipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.ahedy_swipe);
		mSwipeLayout.setColorSchemeResources(
				R.color.ahedy_pcolor_one,
				R.color.ahedy_pcolor_two,
				R.color.ahedy_pcolor_three,
				R.color.ahedy_pcolor_foure);
		
		navBackTv.setVisibility(View.VISIBLE);
		navTitleTv.setText("账户详情");
		
		bodyV = findViewById(R.id.body_v);
		
		avatarV = findViewById(R.id.avatar_v);
		avatarIv = (SimpleDraweeView) findViewById(R.id.avatar_sdv);
		
		nameV = findViewById(R.id.name_v);
		nameTv = (TextView) findViewById(R.id.name_tv);
		
		phoneV = findViewById(R.id.phone_v);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		
		weixinV = findViewById(R.id.weixin_v);
		weixinTv = (TextView) findViewById(R.id.weixin_tv);
		
		mSwipeLayout.autoRefresh();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		avatarV.setOnClickListener(this);
		nameV.setOnClickListener(this);
		phoneV.setOnClickListener(this);
		weixinV.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		if(mMobileUser != null){
			setUserData();
		}
		
		// The listener is attached after the stored user has been drawn, so a pull replaces that
		// data with fresh server data.
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getUserInfo();
			}
		});
	}
	
	private String buildTransaction(String type) {
		// Appends the current milliseconds to the type. For example, "img" at 12345 ms gives
		// "img12345", and a null type gives just "12345".
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * 授权第三方登录（微信），没有授权，则点击后进行授权，否则进行解除授权
	 * @param bound
	 * true 为已经授权， false 为未授权
	 * @param type 第三方标识
	 */
	private void boundThird(boolean bound, String type){
		// Only WeChat is handled when nothing is bound yet. The helper is given this activity
		// before init, and the WeChat reply is handled in onEventMainThread(WxUserResultEvent).
		if(!bound){
			if(typeWX.equals(type)){
				if(isWXAppInstalledAndSupported()){
					mWxUserHelper = WxUser_Helper.getInstance();
					mWxUserHelper.setContext(this);
					mWxUserHelper.init();
				}else{
					showMsg("当前没有安装微信，请安装微信后尝试。");
				}
				
			}
			
		}else{
			// The type is not checked on this path. UserUnbindSns always sends typeWX, and only
			// the positive button posts the request.
			alertDialog = new AlertDialog.Builder(this)
				.setTitle("微信解绑")
				.setMessage("是否确定解除与微信的绑定？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						postUnBoundThird();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
			alertDialog.show();
		}
	}
	
	private boolean isWXAppInstalledAndSupported() { 
		// A new API object is created and the app is registered on every call. The result is true
		// only when WeChat is installed and its version supports the API.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null); 
		msgApi.registerApp("YOUR_WECHAT_APP_ID"); 
		
		return msgApi.isWXAppInstalled() 
		&& msgApi.isWXAppSupportAPI(); 
	} 

	
	public void onEventMainThread(WxUserResultEvent event){
		if(event != null && event.getResponseData() != null){
			// The cast assumes the response is a SendAuth.Resp. Only ERR_OK continues; denial and
			// cancel are just logged and show nothing to the user.
			SendAuth.Resp authResp = (SendAuth.Resp) event.getResponseData();
			switch (authResp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				LogUtil.e(TAG, "用户拒绝授权");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				LogUtil.e(TAG, "用户取消");
				break;
			case BaseResp.ErrCode.ERR_OK:
				LogUtil.e(TAG, "用户同意");
				// The one-time authorization code is exchanged for an access token and openid in
				// the authorization_code grant.
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+authResp.code+"&grant_type=authorization_code";
				getUserMessage(url);
				break;
			default:
				break;
			}
			
			
		}
	}
	
	/**
	 * Two requests are chained: the token request, then a user-info request built from the token
	 * and openid it returned. Success hands on to postBoundThird. The loading dialog opened here
	 * is closed either on a failure below or in the bind callback.
	 */
	private void getUserMessage(String url) {
		showLoadingDialog();
		final WXGetAccessToken wxGetAccessToken = new WXGetAccessToken(url);
		DortetecHTTPManager.getInstance().wxGetAccessToken(new LQBaseHTTPManagerListener() {
			
			@Override
			public void run(LQBaseRequest lqBaseRequest) {
				if(lqBaseRequest.getError() == null){
					String mUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+wxGetAccessToken.getmToken()+"&openid="+wxGetAccessToken.getmOpenId();
					final WXGetUserMessage wxGetUserMessage = new WXGetUserMessage(mUrl);
					DortetecHTTPManager.getInstance().wxGetUserMessage(new LQBaseHTTPManagerListener() {
						
						@Override
						public void run(LQBaseRequest lqBaseRequest) {
							if(lqBaseRequest.getError() == null){
								openid = wxGetUserMessage.getmOpenId();
								userMessage = wxGetUserMessage.getmUserMessage();
								LogUtil.e(TAG, wxGetUserMessage.getmOpenId()+"------"+wxGetUserMessage.getmUserMessage());
								postBoundThird();
							}else{
								dismissLoadingDialog();
							}
						}
					}, wxGetUserMessage);
					
				}else{
					dismissLoadingDialog();
				}
			}
		}, wxGetAccessToken);
		
	}
	
	/**
	 * Sends the openid, "wechat" and the raw user-info text. The loading dialog is closed whatever
	 * the outcome, and the page changes only on success.
	 */
	private void postBoundThird(){
		UserBindSns userBindSns = new UserBindSns(openid, typeWX, userMessage);
		DortetecHTTPManager.getInstance().bindSns(new LQBaseHTTPManagerListener() {
			
			@Override
			public void run(LQBaseRequest lqBaseRequest) {
				dismissLoadingDialog();
				if(lqBaseRequest.getError() == null){
					boundRequestSuccess();
					LogUtil.e(TAG, lqBaseRequest.getResponseString());
				}
			}
		}, userBindSns);
	}
	
	
	private void postUnBoundThird(){
		// This path opens its own loading dialog because it starts from the confirm dialog, not
		// from getUserMessage.
		showLoadingDialog();
		UserUnbindSns userUnbindSns = new UserUnbindSns(typeWX);
		DortetecHTTPManager.getInstance().unbindSns(new LQBaseHTTPManagerListener() {
			
			@Override
			public void run(LQBaseRequest lqBaseRequest) {
				dismissLoadingDialog();
				if(lqBaseRequest.getError() == null){
					LogUtil.e(TAG, lqBaseRequest.getResponseString());
					boundRequestSuccess();
				}
			}
		}, userUnbindSns);
	}
	
	
	/**
	 * 请求绑定（解除绑定）成功后更改页面
	 */
	private void boundRequestSuccess(){
		// The method toggles state instead of setting it, so it is correct only when called once
		// for each successful bind or unbind. Missing oauth containers are created before openId
		// is written. An unbind stores "", which setUserData reads as unbound.
		switch (thirdType) {
		case typeWX:
			if(mMobileUser.getOauth() == null) mMobileUser.setOauth(new OauthModels());
			if(mMobileUser.getOauth().wechat == null) mMobileUser.getOauth().wechat = new OauthModel();
			if(weixinBound){
				weixinBound = false;
				weixinTv.setText("未绑定微信");
				weixinTv.setTextColor(getResources().getColor(R.color.font_w_blue));
				mMobileUser.getOauth().wechat.openId = "";
			}else{
				weixinBound = true;
				weixinTv.setText("已绑定微信");
				weixinTv.setTextColor(getResources().getColor(R.color.font_l_content));
				mMobileUser.getOauth().wechat.openId = openid;
			}
			break;

		default:
			break;
		}
		// The user is saved even when thirdType matches no case.
		UserUtil.setMobileUser(mMobileUser);
	}
	
	
	private void setUserData(){
		if(mMobileUser != null){
			if(StringUtil.isNotEmpty(mMobileUser.getAvatar())){
				avatarIv.setImageURI(Uri.parse(mMobileUser.getAvatar()));
			}else{
				avatarIv.setImageURI(Uri.parse("res:///"+R.drawable.avatar_default));
			}
			nameTv.setText(mMobileUser.getUsername());
			if(StringUtil.isNotEmpty(mMobileUser.getTel())){
				phoneTv.setText(mMobileUser.getTel());
				phoneTv.setTextColor(getResources().getColor(R.color.font_black));
			}else{
				phoneTv.setTextColor(getResources().getColor(R.color.font_w_blue));
				phoneTv.setText("");
			}
			// The account counts as bound only when oauth, its wechat entry and a non-empty openId
			// are all present.
			if(mMobileUser.getOauth() != null  && mMobileUser.getOauth().wechat != null && StringUtil.isNotEmpty(mMobileUser.getOauth().wechat.openId)){
				weixinBound = true;
				weixinTv.setText("已绑定微信");
				weixinTv.setTextColor(getResources().getColor(R.color.font_l_content));
			}else{
				weixinBound = false;
				weixinTv.setTextColor(getResources().getColor(R.color.font_w_blue));
				weixinTv.setText("未绑定微信");
			}
			if(mMobileUser.getOauth() != null  && mMobileUser.getOauth().weibo != null && StringUtil.isNotEmpty(mMobileUser.getOauth().weibo.openId)){
			
			}else{
				
			}
			
			// The page body is made visible only after a user has been drawn.
			bodyV.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ImageConfig.REQUEST_SELECT_IMG:
				pushChooseImage(data);
				break;
			case ImageConfig.REQUEST_CAMERA_IMG:
				LogUtil.e("ImageSelectHelper", String.valueOf(ImageSelectHelper.getUri()));
				pushImage(data);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Handles the camera result. If the helper holds no Uri, the returned Intent is used, either
	 * its data Uri or the Bitmap under the "data" extra. If the helper holds a Uri, that Uri wins.
	 * Each path is looked up first through the "_data" column and then through GetPathFromUri.
	 */
	private void pushImage(Intent data){
		if(data != null && ImageSelectHelper.getUri() == null){
			Uri uri = data.getData();
			Bitmap bitmap;
			if(uri !=null){
				LogUtil.e("Uri", uri.toString());
				upLoadPath = getAbsoluteImagePath(uri);
				if(upLoadPath != null){
					bitmap = lessenUriImage(upLoadPath);
					saveBitmap(bitmap);
				}else{
					upLoadPath = GetPathFromUri.getPath(this, uri);
					if(upLoadPath != null){
						bitmap = lessenUriImage(upLoadPath);
						saveBitmap(bitmap);
					}else{
						showMsg("获取不到图片");
					}
				}
			}else{
				Bundle bundle = data.getExtras();
				if(bundle != null){
				  Bitmap photo = (Bitmap) bundle.get("data");
				  saveBitmap(photo);
				}else{
					showMsg("获取不到图片");
				}
			}
		}else if(ImageSelectHelper.getUri() != null){
			Uri uri = ImageSelectHelper.getUri();
			LogUtil.e("Uri", uri.toString());
			upLoadPath = getAbsoluteImagePath(uri);
			if(upLoadPath != null){
				Bitmap bitmap = lessenUriImage(upLoadPath);
				saveBitmap(bitmap);
			}else{
				upLoadPath = GetPathFromUri.getPath(this, uri);
				if(upLoadPath != null){
					Bitmap bitmap = lessenUriImage(upLoadPath);
					saveBitmap(bitmap);
				}else{
					showMsg("获取不到图片");
				}
			}
		}else{
			showMsg("获取不到图片");
		}
	}
	
	/**
	 * Handles the gallery result with the same lookup order as the Intent branch of pushImage, but
	 * without the helper's Uri.
	 */
	private void pushChooseImage(Intent data){
		if(data != null){
			Uri uri = data.getData();
			Bitmap bitmap;
			if(uri !=null){
				LogUtil.e("Uri", uri.toString());
				upLoadPath = getAbsoluteImagePath(uri);
				if(upLoadPath != null){
					bitmap = lessenUriImage(upLoadPath);
					saveBitmap(bitmap);
				}else{
					upLoadPath = GetPathFromUri.getPath(this, uri);
					if(upLoadPath != null){
						bitmap = lessenUriImage(upLoadPath);
						saveBitmap(bitmap);
					}else{
						showMsg("获取不到图片");
					}
				}
			}else{
				Bundle bundle = data.getExtras();
				if(bundle != null){
				  Bitmap photo = (Bitmap) bundle.get("data");
				  saveBitmap(photo);
				}else{
					showMsg("获取不到图片");
				}
			}
		}else{
			showMsg("获取不到图片");
		}
	}
	
	
	/**
	 * The file is named after the current milliseconds and placed under the "blk" folder. It is
	 * uploaded only if it exists as a regular file afterwards. The loading dialog opened here is
	 * closed in the upload callback.
	 */
	private void saveBitmap(Bitmap photo){
		if(photo == null){
			showMsg("获取不到图片");
			return;
		}
		try {
			imgFiles = saveFile( photo, System.currentTimeMillis() + ".jpg","blk");
			if(imgFiles != null){
				if(imgFiles.exists() && imgFiles.isFile()){
					showLoadingDialog();
					upLoadAvatar(imgFiles);
				}else{
					showMsg("获取不到图片");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			showMsg("获取不到图片");
		}
	}
	
	
	
	
	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds, fills outHeight without
	 * allocating pixels. inSampleSize is then outHeight/320 rounded down, at least 1. For example,
	 * a 3000 px tall image gives 9, which BitmapFactory lowers to the power of two 8, giving a
	 * height of about 375 px. Images under 320 px give 0, which becomes 1, so they load at full
	 * size. Returns null when the file cannot be decoded.
	 */
	public final static Bitmap lessenUriImage( String path ) {  
		BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inJustDecodeBounds = true;  
		Bitmap bmp = BitmapFactory.decodeFile( path, options );  
		options.inJustDecodeBounds = false;  
		int height = 0;
		// scale down so the decoded height is about 320 px
		height = (int) (options.outHeight / 320f);  
		
		if(height <= 0) height = 1;  
		options.inSampleSize = height;  
		bmp = BitmapFactory.decodeFile( path, options );  
		if(bmp == null) return null;

		int mWidth = bmp.getWidth();  
		int mHeight = bmp.getHeight();  
		System.out.println( mWidth + " " + mHeight );  
		return bmp;
	} 
	
	/**
	 * Creates the folder SAVE_REAL_PATH+path and an empty file when they are missing, then
	 * overwrites the file with a JPEG at quality 80. Creation or write errors come out as
	 * IOException.
	 */
	public static File saveFile(Bitmap bm, String fileName,String path) throws IOException { 
		String subForder = SAVE_REAL_PATH +path;   
		File foder = new File(subForder);   
		if (!foder.exists()) {   
			foder.mkdirs();
		}   
		File myCaptureFile = new File(subForder, fileName);   
		if (!myCaptureFile.exists()) {   
			myCaptureFile.createNewFile();   
		}   
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));   
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);   
		bos.flush();
		bos.close();
		return myCaptureFile;
	}   
	

	
	/**
	 * Reads the MediaStore "_data" column, which holds the file path, for the Uri. A null cursor
	 * gives null, so callers fall back to GetPathFromUri.
	 */
	private String getAbsoluteImagePath(Uri uri) {
		String[] proj = { "_data" };
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}
	
	
	/**
	 * On success the profile is fetched again, so the new avatar URL comes from the server. On
	 * failure the avatar is reset to the default image.
	 */
	private void upLoadAvatar(File imgFile){
		final UserUploadAvatar userUploadAvatar = new UserUploadAvatar(imgFile);
		DortetecHTTPManager.getInstance().uploadAvatar(new LQBaseHTTPManagerListener() {
			
			@Override
			public void run(LQBaseRequest lqBaseRequest) {
				dismissLoadingDialog();
				if(lqBaseRequest.getError() == null){
					getUserInfo();
					LogUtil.e(TAG, lqBaseRequest.getResponseString());
				}else{
					avatarIv.setImageURI(Uri.parse("res:///"+R.drawable.avatar_default));
				}
			}
		}, userUploadAvatar);
	}
	
	/**
	 * Replaces the shown user with the one in the event and redraws the page.
	 */
	public void onEventMainThread(UpdateUserEvent mUpdateUserEvent){
		mMobileUser = mUpdateUserEvent.getMobileUser();
		setUserData();
	}

	public void onEventMainThread(UpdateUploadData mUpdateUploadData){
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_v:
			// The picker is handed this target path and is not opened when no path can be made.
			largePath = ImageUtils.getFilePath("large");
			if(largePath != null){
				ImageSelectHelper.selectPicDilog(this,largePath);
			}
			
			break;
			
		case R.id.name_v:
			Intent nameIntent = new Intent(this,ChangeUserNameActivity.class);
			// The current name is passed on as "oldName".
			nameIntent.putExtra("oldName", nameTv.getText().toString());
			startActivity(nameIntent);
			break;

		case R.id.phone_v:
			Intent intent = new Intent(this, SendCodeActivity.class);
			intent.putExtra("type", CodeConfig.TYPE_OF_MODIFY);
			startActivity(intent);
			break;

		case R.id.weixin_v:
			// thirdType has to be set before boundThird, because the reply handler switches on it.
			thirdType = typeWX;
			boundThird(weixinBound, thirdType);
			break;

		default:
			break;
		}
	}
	
	private void getUserInfo(){
		final UserGetUserInfoApi userGetUserInfoApi = new UserGetUserInfoApi();
		DortetecHTTPManager.getInstance().getUserInfo(new LQBaseHTTPManagerListener() {
			@Override
			public void run(LQBaseRequest lqBaseRequest) {
				// The spinner is stopped through the layout's message queue whatever the outcome,
				// so a failed request still ends the refresh.
				mSwipeLayout.post(new Runnable() {
                    
					@Override
					public void run() {
						mSwipeLayout.setRefreshing(false);
					}
				});
				if(lqBaseRequest.getError() == null){
					// Other listeners are told about the fresh user before this page stores it and
					// redraws.
					EventBus.getDefault().post(new UpdateUserEvent(userGetUserInfoApi.getmMobileUser()));
					mMobileUser = userGetUserInfoApi.getmMobileUser();
					setUserData();
					LogUtil.e(TAG, lqBaseRequest.getResponseString());
				}
			}
		}, userGetUserInfoApi);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
