package com.bramelio.petdoctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.util.TagUtil;

/**
 * A bottom popup of four share buttons that publishes a title, an optional image URL and an
 * optional link through Frontia social sharing. The constructor stores those values and registers
 * client ids on the shared FrontiaSocialShare before inflating the buttons. Every share fills the
 * single content object mImageContent. Three buttons share directly; the Sina button first opens
 * ShareDialog for a user comment and shares only when that dialog confirms. Each click closes the
 * popup, and ShareListener turns the results into toasts.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private FrontiaSocialShare mSocialShare;
    private Activity context;
    private String title;
    private String imgUrl;
    private String linkUrl;
    /**
     * One content object is reused by every button and by the dialog callback, so it holds
     * whatever the latest share set into it.
     */
    private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();

    public SharePopupWindow(final Activity context, String shareTitle,
                            String shareImgUrl, String shareUrl) {
        super(context);
        this.context = context;
        this.title = shareTitle;
        this.imgUrl = shareImgUrl;
        this.linkUrl = shareUrl;
        // Runs before inflation, so client ids and the content title are in place before any
        // button can be clicked.
        initShareSetting(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.pop_share, null);
        this.setContentView(mMenuView);
        mMenuView.findViewById(R.id.share_weixin_friend).setOnClickListener(
                this);
        mMenuView.findViewById(R.id.share_weixin).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_qq).setOnClickListener(this);
        mMenuView.findViewById(R.id.share_sina).setOnClickListener(this);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // A focusable popup that accepts outside touches, with a non-null background, closes on an
        // outside tap or the back key.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin_friend:
                // Frontia may return no share object, so each branch checks it; the popup still
                // closes afterwards.
                if (mSocialShare != null) {
                    mImageContent.setContent(title);
                    // A null or empty image URL is skipped, and so is a link under the same rule
                    // below.
                    if (imgUrl != null && !imgUrl.equals("")) {
                        mImageContent.setImageUri(Uri.parse(imgUrl));
                    }
                    if (linkUrl != null && !linkUrl.equals("")) {
                        mImageContent.setLinkUrl(linkUrl);
                    }
                    // The client id for this media type is set right before sharing, since the
                    // constructor registered a different set of types.
                    mSocialShare
                            .setClientId(
                                    FrontiaAuthorization.MediaType.WEIXIN_TIMELINE
                                            .toString(), "YOUR_WEIXIN_APP_ID");
                    mSocialShare.share(mImageContent,
                            FrontiaAuthorization.MediaType.WEIXIN_TIMELINE
                                    .toString(), new ShareListener(), false);
                }
                break;
            case R.id.share_weixin:
                if (mSocialShare != null) {
                    mImageContent.setContent(title);
                    if (imgUrl != null && !imgUrl.equals("")) {
                        mImageContent.setImageUri(Uri.parse(imgUrl));
                    }
                    if (linkUrl != null && !linkUrl.equals("")) {
                        mImageContent.setLinkUrl(linkUrl);
                    }
                    mSocialShare.setClientId(
                            FrontiaAuthorization.MediaType.WEIXIN_FRIEND
                                    .toString(), "YOUR_WEIXIN_APP_ID");
                    mSocialShare.share(mImageContent,
                            FrontiaAuthorization.MediaType.WEIXIN_FRIEND
                                    .toString(), new ShareListener(), false);
                }
                break;
            case R.id.share_qq:
                if (mSocialShare != null) {
                    mImageContent.setContent(title);
                    if (imgUrl != null && !imgUrl.equals("")) {
                        mImageContent.setImageUri(Uri.parse(imgUrl));
                    }
                    if (linkUrl != null && !linkUrl.equals("")) {
                        mImageContent.setLinkUrl(linkUrl);
                    }
                    mSocialShare.setClientId(
                            FrontiaAuthorization.MediaType.QZONE.toString(),
                            "YOUR_QQ_APP_ID");
                    mSocialShare.share(mImageContent,
                            FrontiaAuthorization.MediaType.QZONE.toString(),
                            new ShareListener(), false);
                }
                break;
            case R.id.share_sina:
                if (mSocialShare != null) {
                    // The weibo client id is set now, but sharing waits until the comment dialog
                    // is confirmed.
                    mSocialShare.setClientId(
                            FrontiaAuthorization.MediaType.SINAWEIBO
                                    .toString(), "YOUR_SINA_APP_KEY");
                    ShareDialog dlg = new ShareDialog(context);
                    dlg.show();
                    dlg.setDialogImg(imgUrl);
                    dlg.setDialogTx("宠大夫客户端分享:" + title);
                    dlg.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                        @Override
                        public void onShare(String reason) {
                            String content = "来自<宠大夫>客户端:" + title;
                            // The reason comes from an EditText, so it is never null; a comment
                            // goes in front of the fixed text, e.g. reason "nice" and title "T"
                            // give "nice//来自<宠大夫>客户端:T".
                            if (!reason.equals("")) {
                                content = reason + "//" + content;
                            }
                            mImageContent.setContent(content);
                            if (imgUrl != null && !imgUrl.equals("")) {
                                mImageContent.setImageUri(Uri.parse(imgUrl));
                            }
                            if (linkUrl != null && !linkUrl.equals("")) {
                                mImageContent.setLinkUrl(linkUrl);
                            }
                            mSocialShare.share(
                                    mImageContent,
                                    FrontiaAuthorization.MediaType.SINAWEIBO
                                            .toString(), new ShareListener(),
                                    false); // 分享到微博
                        }
                    });
                }
                break;
        }
        // Runs after every click, including the Sina one; the ShareDialog stays open on its own
        // window.
        this.dismiss();
    }

    /**
     * 初始化分享的设置
     */
    private void initShareSetting(Context context) {
        mSocialShare = Frontia.getSocialShare();
        if (mSocialShare != null) {
            mSocialShare.setContext(context); // 在使用社会化组件前，必须首先调用该方法
            mSocialShare.setClientId(
                    FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
                    "YOUR_SINA_APP_KEY");
            mSocialShare.setClientId(
                    FrontiaAuthorization.MediaType.QZONE.toString(),
                    "YOUR_QQ_APP_ID");
            mSocialShare.setClientId(
                    FrontiaAuthorization.MediaType.QQFRIEND.toString(),
                    "YOUR_QQ_APP_ID");
            mSocialShare.setClientId(
                    FrontiaAuthorization.MediaType.WEIXIN.toString(),
                    "YOUR_WEIXIN_APP_ID");
            // 可以自行设置appName
            mSocialShare.setClientName(
                    FrontiaAuthorization.MediaType.QQFRIEND.toString(), "宠大夫");
            // The title is set once; each share only sets content, image and link.
            mImageContent.setTitle("宠大夫");
        }
    }

    /**
     * 功能 : 接收SDK的返回的信息类
     */
    class ShareListener implements FrontiaSocialShareListener {
        public ShareListener() {
        }

        @Override
        public void onSuccess() {
            TagUtil.showToast("分享成功");
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // Logs the error code and message so a failure can be traced, then shows a generic
            // toast.
            TagUtil.showLogError("分享错误码:" + errCode + "," + errMsg);
            TagUtil.showToast("分享失败");
        }

        @Override
        public void onCancel() {
            TagUtil.showToast("取消分享");
        }
    }

}
