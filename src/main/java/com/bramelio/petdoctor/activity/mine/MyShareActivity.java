/*
 * Builds the invite screen, which shares one prepared post through four social targets. initView
 * sets the share client's context and client ids, then fills one content object with a title,
 * text, link and the launcher icon. Each button sets the client id for its target again and shares
 * that same content object. A new ShareListener is passed to each share and reports the outcome in
 * a toast.
 */
package com.bramelio.petdoctor.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;

public class MyShareActivity extends BaseActivity implements View.OnClickListener {

	private FrontiaSocialShare mSocialShare;
	/**
	 * A single content object is reused for every share, so a setting made for one target stays in
	 * place for later shares from this screen.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshare_layout);
		initView();
	}

	private void initView() {
		setHeadBack(this);
		setHeadTitle("邀请");
		findViewById(R.id.share_weixin_friend).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_sina).setOnClickListener(this);
		// The client must have its context and ids set here, before any button can call share.
		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(this);
		mSocialShare.setClientId(MediaType.SINAWEIBO.toString(),"YOUR_SINA_APP_KEY");
        mSocialShare.setClientId(MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
        mSocialShare.setClientId(MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
        mSocialShare.setClientId(MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
        mSocialShare.setClientName(MediaType.QQFRIEND.toString(), "宠大夫");
		mImageContent.setTitle("下载宠大夫APP关爱宠物健康从这一刻开始");
        mImageContent.setContent("快来下载宠大夫APP吧，在这里有众多养宠小伙伴 大家互帮互助！");
        mImageContent.setLinkUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.bramelio.petdoctor");
        // The icon is decoded once here and sent as the image for every share.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
        mImageContent.setImageData(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin_friend:
			mSocialShare.setClientId(MediaType.WEIXIN_TIMELINE.toString(), "YOUR_WEIXIN_APP_ID");
			// Only the timeline button sets this media type, and because the content object is
			// shared, the type stays set for any later share from this screen.
			mImageContent.setWXMediaObjectType(5);
	        mSocialShare.share(mImageContent,
	        		MediaType.WEIXIN_TIMELINE.toString() ,
	                new ShareListener(), false);
			break;
		case R.id.share_weixin:
			mSocialShare.setClientId(MediaType.WEIXIN_FRIEND.toString(), "YOUR_WEIXIN_APP_ID");
	        mSocialShare.share(mImageContent,
	        		MediaType.WEIXIN_FRIEND.toString() ,
	                new ShareListener(), false);
			break;
		case R.id.share_qq:
	        mSocialShare.setClientId(MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
	        mSocialShare.share(mImageContent, 
	        		MediaType.QZONE.toString(),
	                new ShareListener(), false);
			break;
		case R.id.share_sina:
			mSocialShare.setClientId(MediaType.SINAWEIBO.toString(),"YOUR_SINA_APP_KEY");
	        mSocialShare.share(mImageContent,
	        		MediaType.SINAWEIBO.toString() ,
	        		new ShareListener(), false);
			break;
		default:
			break;
		}
		
	}
	

	/**
	 * Shows a short toast for success, failure or cancel; the error code is only logged.
	 */
	private class ShareListener implements FrontiaSocialShareListener {

        @Override
        public void onSuccess() {
            Log.d("Test", "share success");
            Toast.makeText(MyShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            Log.d("Test", "share errCode " + errCode);
            Toast.makeText(MyShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Log.d("Test", "cancel ");
            Toast.makeText(MyShareActivity.this, "取消...", Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void addActivity() {
		AppApplication.getInstance().addActivity(this);
	}
}
