/*
 * Shows a pull-to-refresh list of picture rows and lets the user add a photo from the camera or
 * the gallery. Rows come from getListData, which pairs entries of imageUrls into ShowPictureInfo
 * objects; onRefresh and onLoadMore rebuild or extend listData on a worker thread after a
 * two-second pause, then message handler to end the list's loading states. A popup from
 * openPopupwin feeds onClick, which starts the camera or a picker. onActivityResult saves the
 * chosen bitmap, hands its path to ImageFilterActivity and stores the returned path in imagePath.
 */
package com.bramelio.petdoctor.activity.life;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.Show_PictureAdapter;
import com.bramelio.petdoctor.activity.doctor.ImageFilterActivity;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.ShowPictureInfo;
import com.bramelio.petdoctor.util.PhotoUtil;
import com.bramelio.petdoctor.view.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener,
        View.OnClickListener
{
    public static final int ORDER_DOCTOR = 1;
    private XListView mListView;
    private List<ShowPictureInfo> listData;
    private int width;
    private Show_PictureAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    private final int SELECT_CAMERA = 1;
    private final int SELECT_PHOTOS = 2;
    private final int IMAGE_CROP = 0;
    /**
     * Where the camera is told to write its picture; it is read back when SELECT_CAMERA returns.
     */
    private String mPhotosPath;
    /**
     * Set only from the "path" extra that ImageFilterActivity returns under IMAGE_CROP.
     */
    private String imagePath = ""; // 图片路径
    /**
     * Read two at a time by getListData, so each row shows a pair of adjacent entries.
     */
    String[] imageUrls = {
            "http://g.hiphotos.baidu.com/zhidao/pic/item/54fbb2fb43166d2269e72f92452309f79052d227.jpg",
            "http://a.hiphotos.baidu.com/zhidao/pic/item/562c11dfa9ec8a137b686de6f403918fa0ecc041.jpg",
            "http://c.hiphotos.baidu.com/zhidao/pic/item/e61190ef76c6a7efb4b69220fefaaf51f3de6627.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/314e251f95cad1c80076c6217c3e6709c83d51e2.jpg",
            "http://b.hiphotos.baidu.com/zhidao/pic/item/e1fe9925bc315c60bd5951e98eb1cb13485477e3.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/4d086e061d950a7b0db974c209d162d9f2d3c923.jpg",

            "http://g.hiphotos.baidu.com/zhidao/pic/item/54fbb2fb43166d2269e72f92452309f79052d227.jpg",
            "http://a.hiphotos.baidu.com/zhidao/pic/item/562c11dfa9ec8a137b686de6f403918fa0ecc041.jpg",
            "http://c.hiphotos.baidu.com/zhidao/pic/item/e61190ef76c6a7efb4b69220fefaaf51f3de6627.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/314e251f95cad1c80076c6217c3e6709c83d51e2.jpg",
            "http://b.hiphotos.baidu.com/zhidao/pic/item/e1fe9925bc315c60bd5951e98eb1cb13485477e3.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/4d086e061d950a7b0db974c209d162d9f2d3c923.jpg",

            "http://g.hiphotos.baidu.com/zhidao/pic/item/54fbb2fb43166d2269e72f92452309f79052d227.jpg",
            "http://a.hiphotos.baidu.com/zhidao/pic/item/562c11dfa9ec8a137b686de6f403918fa0ecc041.jpg",
            "http://c.hiphotos.baidu.com/zhidao/pic/item/e61190ef76c6a7efb4b69220fefaaf51f3de6627.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/314e251f95cad1c80076c6217c3e6709c83d51e2.jpg",
            "http://b.hiphotos.baidu.com/zhidao/pic/item/e1fe9925bc315c60bd5951e98eb1cb13485477e3.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/4d086e061d950a7b0db974c209d162d9f2d3c923.jpg",

            "http://g.hiphotos.baidu.com/zhidao/pic/item/54fbb2fb43166d2269e72f92452309f79052d227.jpg",
            "http://a.hiphotos.baidu.com/zhidao/pic/item/562c11dfa9ec8a137b686de6f403918fa0ecc041.jpg",
            "http://c.hiphotos.baidu.com/zhidao/pic/item/e61190ef76c6a7efb4b69220fefaaf51f3de6627.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/314e251f95cad1c80076c6217c3e6709c83d51e2.jpg",
            "http://b.hiphotos.baidu.com/zhidao/pic/item/e1fe9925bc315c60bd5951e98eb1cb13485477e3.jpg",
            "http://h.hiphotos.baidu.com/zhidao/pic/item/4d086e061d950a7b0db974c209d162d9f2d3c923.jpg",

    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_picture_layout);
        // mScreenWidth comes from BaseActivity.
        width = mScreenWidth;
        initView();
    }

    private void initView()
    {
        setHeadBack(ShowPictureActivity.this);
        mListView = (XListView) findViewById(R.id.showpicture_listview);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // listData is the one list that onRefresh and onLoadMore later clear or extend in place.
        listData = getListData();

        mListView.setAdapter(adapter);

    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int i , long l )
    {
    }

    @Override
    public void onRefresh()
    {
        // The two-second sleep runs off the UI thread; the list is cleared and refilled with one
        // fresh batch, then message 0 ends the refresh.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(2000);
                    listData.clear();
                    listData.addAll(getListData());
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onLoadMore()
    {
        // Unlike onRefresh, nothing is cleared, so each load appends another batch of up to 10
        // rows; after two loads the list holds 30.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(2000);

                    listData.addAll(getListData());
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Both refresh and load-more send message 0 here; stopping both loading states covers
     * whichever one was running.
     */
    private ResultHandler handler = new ResultHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // No adapter is ever built for these rows, so there is none to notify.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    };
    /**
     * Builds up to 10 rows, row i taking imageUrls indices i*2 and i*2+1; row 3, for example, gets
     * indices 6 and 7. With 24 URLs every row finds both entries.
     */
    public List<ShowPictureInfo> getListData()
    {
        List<ShowPictureInfo> list = new ArrayList<ShowPictureInfo>();

        for (int i = 0; i < 10; i++)
        {
            ShowPictureInfo info = new ShowPictureInfo();

            for (int j = 0; j < 2; j++)
            {
                // Checks the index against the array length so that a shorter imageUrls leaves the
                // slot unset instead of throwing.
                if(imageUrls.length > i * 2 && imageUrls.length > i * 2 + j)
                {
                    info.imageUrl[j] = imageUrls[i * 2 + j];
                }
            }
            // A row is added only when its first slot holds a URL.
            if(info != null && info.imageUrl[0] != null )
            {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Inflates the given layout into a full-screen, focusable popup, shows it at the bottom
     * anchored on the view with layout_id, and returns the inflated view so the caller can attach
     * listeners. It also sets popupWindow, which onClick dismisses, so it has to run before those
     * buttons are pressed.
     */
    public ViewGroup openPopupwin( int layout, int layout_id )
    {
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(layout, null, true);

        popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Setting a background lets the popup close on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation((View) menuView.findViewById(layout_id), Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        return menuView;
    }

    /** 拍照 */
    private void onTakePhoto()
    {
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is fixed, so every capture replaces the previous photo at the same path.
        String temp_filename = "chongwu";
        String path = Environment.getExternalStorageDirectory().getPath();
        String mSdRootPath = path + "/chongdaifu/Camera/";
        File cameraDir = new File(mSdRootPath);
        // mkdirs also creates /chongdaifu under the storage root if it is missing.
        if (!cameraDir.exists())
            cameraDir.mkdirs();
        mPhotosPath = mSdRootPath + temp_filename + ".jpg";
        File file = new File(mPhotosPath);
        // The camera writes the file itself, so it is started once the folder exists.
        if (cameraDir.exists())
        {
            // 设置拍照图片的保存路径URI为file
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(getImageByCamera, SELECT_CAMERA);
        }
    }

    @Override
    public void onClick( View v )
    {
        // Each button closes the popup after acting, including when no SD card is present and only
        // the toast is shown.
        switch (v.getId())
        {
        case R.id.proint_cameri:
            // The camera path lives on external storage, so the camera is only started when that
            // storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                onTakePhoto();
            } else
            {
                Toast.makeText(ShowPictureActivity.this, "请插入SD卡", Toast.LENGTH_SHORT).show();
            }
            popupWindow.dismiss();
            break;
        case R.id.proint_album:
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
            // stream, which SELECT_PHOTOS relies on.
            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getIntent.setType("image/*");
            startActivityForResult(getIntent, SELECT_PHOTOS);
            popupWindow.dismiss();
            break;
        case R.id.proint_cancel:
            popupWindow.dismiss();
            break;
        default:
            break;
        }
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results both end by starting ImageFilterActivity with IMAGE_CROP, whose
        // answer comes back here as the last step.
        switch (requestCode)
        {
        case IMAGE_CROP: // 图片处理完成后返回图片路径
            if (resultCode == RESULT_OK && data != null)
            {
                imagePath = data.getStringExtra("path");
            }
            break;
        case SELECT_CAMERA:
            if (resultCode == RESULT_OK)
            {
                Intent intent = new Intent(ShowPictureActivity.this, ImageFilterActivity.class);
                // Decodes the photo at mPhotosPath bounded by the screen size, then writes a copy
                // through PhotoUtil, whose returned path goes to the filter screen.
                Bitmap bmp = PhotoUtil.createLocalBitmap(mPhotosPath, mScreenWidth, mScreenHeight);
                String path = PhotoUtil.saveToLocal(bmp);
                intent.putExtra("path", path);
                startActivityForResult(intent, IMAGE_CROP);
            }
            break;
        case SELECT_PHOTOS:
            if (resultCode == RESULT_OK)
            {
                // The picker returns a content Uri, not a file path, so the image is read through
                // the ContentResolver stream.
                Uri mImageCaptureUri = data.getData();
                Intent intent = new Intent(ShowPictureActivity.this, ImageFilterActivity.class);
                ContentResolver cr = this.getContentResolver();
                try
                {
                    Bitmap bitmap = null;
                    bitmap = BitmapFactory.decodeStream(cr.openInputStream(mImageCaptureUri));
                    String path = PhotoUtil.saveToLocal(bitmap);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_CROP);
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    Toast.makeText(ShowPictureActivity.this, "选择图片失败,请重新选择", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;
        }
    }

    @Override
    protected void onResume()
    {
        // StatService is paired with onPause below, so each resume and pause of this screen is
        // reported.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void addActivity()
    {
        // Registers this screen with the application-wide activity list kept by AppApplication.
        AppApplication.getInstance().addActivity(this);
    }

}
