/*
 * A dialog for sharing that shows a title, text, an image and an editable field between two
 * buttons. Its layout is set in the constructor, so the setters can fill it right away;
 * setDialogImg loads the image with ImageLoader. The add button passes the typed text to the
 * optional OnShareClickListener and then closes the dialog, while the delete button only closes
 * it.
 */
package com.bramelio.petdoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelio.petdoctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ShareDialog extends Dialog {

    public Context context;
    public EditText edit;

    public ShareDialog(Context context) {
        // The one-argument constructor always uses the CusDialog style.
        super(context, R.style.CusDialog);
        this.context = context;
        initView();
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setContentView(R.layout.share_dialog);
        // A touch outside the dialog cancels it without any share.
        setCanceledOnTouchOutside(true);
        edit = (EditText) findViewById(R.id.dlg_edit);
        findViewById(R.id.dlg_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dlg_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the add button only closes the dialog.
                if (onShareClickListener != null) {
                    // The text is passed as typed and may be an empty string.
                    onShareClickListener.onShare(edit.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setDialogTitle(String strMessage) {
        TextView tvMsg = (TextView) findViewById(R.id.dlg_title);
        // The null check lets the dialog work with a layout that lacks this view.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

    public void setDialogTx(String strMessage) {
        TextView tvMsg = (TextView) findViewById(R.id.dlg_text);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

    public void setDialogImg(String url) {
        ImageView imageView = (ImageView) findViewById(R.id.dlg_img);
        if (imageView != null) {
            // The options are built again on every call, with smaller placeholder images than the
            // banner uses.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
                    .showImageForEmptyUri(R.drawable.default_img_fail).showImageOnFail(R.drawable.default_img_fail)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();

            ImageLoader.getInstance().displayImage(url, imageView, options,
                    new AnimateFirstDisplayListener());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnShareClickListener {
        void onShare(String reason);
    }

    public OnShareClickListener onShareClickListener = null;

    /**
     * 设置点击监听器
     *
     * @param onShareClickListener
     */
    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }
}
