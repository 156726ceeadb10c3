/*
 * Composes and publishes a circle topic. The title and body fields are written to
 * SettingPreferences on every change and restored in initView, so a draft survives leaving the
 * screen. Photos come from a bottom popup offering camera or album. Camera results add their path
 * to Bimp.drr, and GridAdapter.loading decodes each unprocessed path on a background thread.
 * Tapping release checks that title and body are non-empty and posts them with the saved image
 * copies through UploadImageAsyncTask. On success, uploadHandler clears the shared Bimp lists and
 * the draft, then opens CricleTopicActivity for the chosen column.
 */
package com.bramelio.petdoctor.activity.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.db.SettingPreferences;
import com.bramelio.petdoctor.emoji.EmojiParser;
import com.bramelio.petdoctor.emoji.ParseEmojiMsgUtil;
import com.bramelio.petdoctor.emoji.SelectFaceHelper;
import com.bramelio.petdoctor.emoji.SelectFaceHelper.OnFaceOprateListener;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.UploadImageAsyncTask;
import com.bramelio.petdoctor.http.mode.ResBase;
import com.bramelio.petdoctor.uploadimage.Bimp;
import com.bramelio.petdoctor.uploadimage.FileUtils;
import com.bramelio.petdoctor.uploadimage.PhotoActivity;
import com.bramelio.petdoctor.uploadimage.PicDetailActivity;
import com.bramelio.petdoctor.util.EmojiUtil;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.util.TagUtil;
import com.bramelio.petdoctor.util.TimeUtil;
import com.bramelio.petdoctor.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 发布话题
 */
public class ReleTopicActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private final int SELECT_CAMERA = 1;
	private PopupWindow popupWindow;
	private String path = "";
	private MyGridView noScrollgridview;
	private GridAdapter adapter;
	private InputMethodManager inputManager;

	private EditText update_edit_text, update_edit_context;
	/**
	 * Output file handed to the camera as EXTRA_OUTPUT and read back in onActivityResult. It holds
	 * only the latest capture, so a second capture before a result replaces it.
	 */
	private String mPhotosPath;
	private ImageView update_add_smile, release_edit_delete;
	/**
	 * Created lazily by message 2 and reset to null on every smile tap, so it is always built
	 * against the panel that was just inflated.
	 */
	private SelectFaceHelper mFaceHelper;
	private SettingPreferences spf;
	/**
	 * Column id sent as the "column" parameter; it also picks the success toast.
	 * ReleTopicChoiceActivity sends 1, 2 or 3, and a missing extra falls back to 1.
	 */
	private int type = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rese_topic_layout);
		spf = new SettingPreferences();
		type = getIntent().getIntExtra("type", 1);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		setHeadBack(this);
		noScrollgridview = (MyGridView) findViewById(R.id.myScrollgridview);
		findViewById(R.id.topic_release).setOnClickListener(this);
		release_edit_delete = (ImageView) findViewById(R.id.release_edit_delete);
		release_edit_delete.setOnClickListener(this);
		update_add_smile = (ImageView) findViewById(R.id.update_add_smile);
		update_add_smile.setOnClickListener(this);
		update_edit_text = (EditText) findViewById(R.id.update_edit_text); // 标题
		update_edit_context = (EditText) findViewById(R.id.update_edit_context); // 内容
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Loads any paths already waiting in Bimp.drr, for example ones left from an earlier
		// visit, before the grid is shown.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The last cell, whose index equals bmp.size(), is the add button. With two
				// photos, position 2 posts message 1 to open the picker, while positions 0 and 1
				// open PhotoActivity with that index as "ID".
				if (arg2 == Bimp.bmp.size()) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(1), 10);

				} else {
					Intent intent = new Intent(ReleTopicActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});

		update_edit_text.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Saves the title on every keystroke; restoring it in initView fires this watcher
				// too, which sets the delete icon's visibility.
				spf.setTopicTitle(update_edit_text.getText().toString());
				if (s.length() > 0) {
					release_edit_delete.setVisibility(View.VISIBLE);
				} else {
					release_edit_delete.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		update_edit_context.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When the body holds input-method emoji, they are filtered out and the text is
				// rebuilt as spans. Calling setText re-enters this watcher with the rewritten
				// text.
				if (EmojiUtil.containsEmoji(update_edit_context.getText()
						.toString())) {
					String text = EmojiParser.getInstance(
							ReleTopicActivity.this).parseEmoji(
							EmojiUtil.filterEmoji(update_edit_context.getText()
									.toString()));
					// 转换后
					SpannableString spannableString = ParseEmojiMsgUtil
							.getExpressionString(ReleTopicActivity.this, text,
									mScreenDensity);
					update_edit_context.setText(spannableString);
					update_edit_context.setSelection(update_edit_context
							.getText().length());
					Toast.makeText(ReleTopicActivity.this,
							"暂时不支持输入法自带的表情哦！请使用宠大夫专属表情", Toast.LENGTH_SHORT)
							.show();
					// The emoji branch saves the text as shown, while the plain branch strips
					// every space first, so "a b" is stored as "ab".
					spf.setTopicContent(update_edit_context.getText().toString());
				} else {
					spf.setTopicContent(update_edit_context.getText().toString().replace(" ", ""));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		update_edit_text.setText(spf.getTopicTitle());
		
		// The stored body goes through the same filter-and-parse path as typed text, so saved
		// expression codes come back as images; the cursor is then placed at the end.
		String text = EmojiParser.getInstance(
				ReleTopicActivity.this).parseEmoji(
						EmojiUtil.filterEmoji(spf.getTopicContent()));
		// 转换后
		SpannableString spannableString = ParseEmojiMsgUtil
				.getExpressionString(ReleTopicActivity.this, text,
						mScreenDensity);
		update_edit_context.setText(spannableString);
		update_edit_context.setSelection(update_edit_context
				.getText().length());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the adapter and reloads, so paths added to Bimp.drr while another screen was on
		// top are decoded and shown on return.
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		adapter.update();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		adapter.update();
	}

	// what == 2: 表情面板, what == 1: 拍照/相册选择
	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (msg.what == 2) {
				inputManager.hideSoftInputFromWindow(
						update_edit_context.getWindowToken(), 0);
				ViewGroup viewgro = openPopupwin(R.layout.send_msg_tool,
						findViewById(R.id.update_add_regiest), false);
				// The helper binds to face_line in the panel just inflated; it is built once per
				// panel because onClick clears it before posting message 2.
				if (mFaceHelper == null) {
					mFaceHelper = new SelectFaceHelper(ReleTopicActivity.this,
							viewgro.findViewById(R.id.face_line));

					mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
				}
			} else if (msg.what == 1) {
				inputManager.hideSoftInputFromWindow(
						update_edit_context.getWindowToken(), 0);
				// openPopupwin overwrites popupWindow. This check stops a second popup from
				// stacking on a visible one, including an open emoji panel.
				if (popupWindow == null) {
					ViewGroup viewgroup = openPopupwin(
							R.layout.pop_camer_layout, getWindow()
									.getDecorView(), true);
					viewgroup.findViewById(R.id.proint_cameri)
							.setOnClickListener(ReleTopicActivity.this);
					viewgroup.findViewById(R.id.proint_album)
							.setOnClickListener(ReleTopicActivity.this);
					viewgroup.findViewById(R.id.proint_cancel)
							.setOnClickListener(ReleTopicActivity.this);
				} else if (!popupWindow.isShowing()) {
					ViewGroup viewgroup = openPopupwin(
							R.layout.pop_camer_layout, getWindow()
									.getDecorView(), true);
					viewgroup.findViewById(R.id.proint_cameri)
							.setOnClickListener(ReleTopicActivity.this);
					viewgroup.findViewById(R.id.proint_album)
							.setOnClickListener(ReleTopicActivity.this);
					viewgroup.findViewById(R.id.proint_cancel)
							.setOnClickListener(ReleTopicActivity.this);
				}
			}
		}
	};

	OnFaceOprateListener mOnFaceOprateListener = new OnFaceOprateListener() {

		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			// Appends at the end of the text, not at the cursor.
			if (spanEmojiStr != null) {
				update_edit_context.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Deletes the character before the cursor. If the text from that character to the end
			// is exactly "]", the whole bracketed code is deleted instead. Example: "hi[smile]"
			// with the cursor at 9 gives start 2, leaving "hi".
			int selecion = update_edit_context.getSelectionStart();
			String text = update_edit_context.getText().toString();
			if (selecion > 0) {
				String text2 = text.substring(selecion - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selecion;
					update_edit_context.getText().delete(start, end);
					return;
				}
				update_edit_context.getText().delete(selecion - 1, selecion);
			}
		}
	};

	/**
	 * @param layout
	 * @param view
	 *            应该放在的位置
	 */
	public ViewGroup openPopupwin(int layout, View view, boolean flag) {
		// Inflates the layout and replaces popupWindow. A true flag fills the screen (the picker);
		// false uses content height (the emoji panel). The popup is focusable and has a background
		// drawable, so a back press or an outside touch dismisses it.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) mLayoutInflater.inflate(layout, null,
				true);
		popupWindow = null;
		if (flag) {
			popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
		} else {
			popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		return menuView;
	}

	/**
	 * Creates the camera folder under external storage if needed and names the file by the current
	 * milliseconds, so each capture gets a new file.
	 */
	private void onTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String root = Environment.getExternalStorageDirectory().getPath();
		String picturePath = root + "/chongdaifu/Camera/";
		File dir = new File(picturePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mPhotosPath = picturePath + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotosPath)));
		startActivityForResult(intent, SELECT_CAMERA);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_CAMERA:
			if (resultCode == RESULT_OK) {
				// Only a confirmed capture is queued; update() then decodes the new path. A
				// cancelled capture adds nothing.
				Bimp.drr.add(mPhotosPath);
				adapter.update();
			}
			break;

		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.proint_cameri:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				onTakePhoto();
			} else {
				Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
			// Dismisses the popup whether or not the camera could start.
			popupWindow.dismiss();
			break;
		case R.id.proint_album:
			Intent intent = new Intent(this, PicDetailActivity.class);
			startActivity(intent);
			popupWindow.dismiss();
			break;
		case R.id.proint_cancel:
			popupWindow.dismiss();
			break;
		case R.id.topic_release:// 发布
			// The title is checked before the body; each empty field gets its own prompt through
			// TimeUtil.clickRate, and nothing is sent.
			if (update_edit_text.getText().toString().equals("")) {
				TimeUtil.clickRate("请添加标题信息");
			} else if (update_edit_context.getText().toString().equals("")) {
				TimeUtil.clickRate("请添加内容信息");
			} else {
				// Sends the saved copies in Bimp.listPath, not the original paths in Bimp.drr.
				uploadImagesRequest(Bimp.listPath,
						update_edit_text.getText().toString(), update_edit_context.getText()
								.toString());
			}
			break;
		case R.id.release_edit_delete:
			update_edit_text.setText("");
			break;
		case R.id.update_add_smile:
			// Cleared so that message 2 builds a helper for the panel it is about to inflate.
			mFaceHelper = null;
			if (popupWindow == null) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(2), 10);
			} else if (!popupWindow.isShowing()) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(2), 10);
			}

			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * selectedPosition and shape are only stored and returned here; getView does not read
		 * them.
		 */
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// Adds one cell for the add-photo button after the photos.
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell sits at index bmp.size(). With nine photos it is position 9 and is
			// hidden, so no more than nine can be added from the grid.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Runs on the main thread and refreshes the activity's current adapter field, which may be
		 * a newer instance than this one.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};

		/**
		 * 作用： 给gridview适配图片
		 */
		public void loading() {
			// On a background thread, walks Bimp.drr from index Bimp.max upward. Each pass decodes
			// one path and advances max, then adds the bitmap to bmp. It saves a copy named after
			// the file name without folder or extension ("/a/Camera/123.jpg" becomes "123") into
			// listPath and posts a refresh.
			new Thread(new Runnable() {
				public void run() {
					// One thread at a time: a second update() waits here, so two threads never take the
					// same index or push max past the size of drr.
					synchronized (Bimp.class) {
						while (true) {
							// Every path is processed; one final refresh is posted and the thread
							// ends.
							if (Bimp.max == Bimp.drr.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else if (Bimp.drr.size() > Bimp.max) {
								try {
									String path = Bimp.drr.get(Bimp.max);
									Bimp.max += 1;
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									String newStr = path.substring(
											path.lastIndexOf("/") + 1,
											path.lastIndexOf("."));
									Bimp.listPath.add(FileUtils.saveBitmap(bm, ""
											+ newStr));
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}).start();
		}
	}

	@SuppressLint("NewApi")
	private void uploadImagesRequest(final List<String> list, String title,String context) {
		// The query string carries the user id, column and URL-encoded title and body. The title
		// is prefixed with the "context" extra, and activityid comes straight from its extra (""
		// and "0" from ReleTopicChoiceActivity).
		StringBuffer sb = new StringBuffer();
		String userid = StringUtils.getURLEncoderString(new SettingPreferences().getUserId());
		sb.append("http://203.0.113.10:90/CRC/Index.aspx?method=add_circle");
		sb.append("&userid=");
		sb.append(userid);
		sb.append("&column=");
		sb.append(type);
		sb.append("&title=");
		sb.append(StringUtils.getURLEncoderString(getIntent().getStringExtra("context")+title));
		sb.append("&content=");
		sb.append(StringUtils.getURLEncoderString(context));
		sb.append("&activityid=");
		sb.append(getIntent().getStringExtra("activityid"));
		try {
			// The array matches the list's length, so fileLine[i] is the file for list entry i.
			File[] fileLine = new File[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(null) && "".equals(list.get(i))) {
					continue;
				} else {
					File file = new File(list.get(i));
					fileLine[i] = file;
				}
			}
			String url = "http://203.0.113.10:90/CRC/Index.aspx";
			// The outcome comes back to uploadHandler as a Message.
			new UploadImageAsyncTask(this, url, 1, fileLine,
					sb.toString(), uploadHandler, new ResBase()).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private ResultHandler uploadHandler = new ResultHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success resets all shared Bimp state, setting max to 0 so the next loading starts
			// again at drr index 0. It also clears the saved draft before moving on to the column
			// list.
			if(msg.what == ResultHandler.RESPONSE_SUCCESS) {
				ResBase obj = (ResBase) msg.obj;
				Bimp.bmp.clear();
				Bimp.drr.clear();
				Bimp.listPath.clear();
				Bimp.max = 0;
				spf.setTopicTitle("");
				spf.setTopicContent("");
				Intent intent = new Intent(ReleTopicActivity.this, CricleTopicActivity.class);
				intent.putExtra("type", type);
				// Opens the topic list for the same column, with read_cache false.
				intent.putExtra("read_cache", false);
				startActivity(intent);
				FileUtils.deleteDir();
				TagUtil.showCenterToast(getToastString());
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Type 1 and 2 each have their own message; any other value, including 3, gets the third.
	 */
	private String getToastString() {
		String str = "";
		if(type == 1) {
			str = "发布成功,请在汪星人栏目里查看新话题哦!";
		} else if(type == 2) {
			str = "发布成功,请在喵星人栏目里查看新话题哦!";
		} else {
			str = "发布成功,请在小星人栏目里查看新话题哦!";
		}
		return str;
	}
	
	@Override
	protected void onResume() {
		// StatService.onResume and onPause are called in pairs around the activity's visible time.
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
		// Registers this screen with AppApplication's activity list.
		AppApplication.getInstance().addActivity(this);
	}
}
