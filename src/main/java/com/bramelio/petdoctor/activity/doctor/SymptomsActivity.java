/*
 * Lets the user choose dog or cat, load that animal's symptoms from the server into a
 * letter-indexed popup list, tick several symptoms, and then query and list the diseases that
 * match them; tapping a disease opens SymptomsDetailsActivity with its fields as extras. catalog,
 * flag, SourceDateList and diseaseList are shared between the click handlers, the popup listeners
 * and the ResultHandler. The ResultHandler receives both server responses and tells them apart by
 * msg.arg1. The popup and disease adapters are created in openPopupwin and getList, which onClick
 * calls right after starting the matching request.
 */
package com.bramelio.petdoctor.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelio.petdoctor.AppApplication;
import com.bramelio.petdoctor.BaseActivity;
import com.bramelio.petdoctor.R;
import com.bramelio.petdoctor.activity.adapter.SymptomListAdapter;
import com.bramelio.petdoctor.activity.adapter.SymptomsDiseaseListAdapter;
import com.bramelio.petdoctor.http.CacheRequestTask;
import com.bramelio.petdoctor.http.ResultHandler;
import com.bramelio.petdoctor.http.mode.DiseaseList;
import com.bramelio.petdoctor.http.mode.ResDiseaseList;
import com.bramelio.petdoctor.http.mode.ResSymptomList;
import com.bramelio.petdoctor.http.mode.SymptomList;
import com.bramelio.petdoctor.regiestmenu.CharacterParser;
import com.bramelio.petdoctor.regiestmenu.PinyinComparator;
import com.bramelio.petdoctor.regiestmenu.SideBar;
import com.bramelio.petdoctor.regiestmenu.SortModel;
import com.bramelio.petdoctor.util.StringUtils;
import com.bramelio.petdoctor.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 症状自查
 */
public class SymptomsActivity extends BaseActivity implements View.OnClickListener{

	private MyListView sys_list;
	private PopupWindow popupWindow;
	private ListView listview;
	/**
	 * Animal type sent with both requests: "1" after the dog tile is clicked (and by default), "2"
	 * after the cat tile.
	 */
	private String catalog = "1";
	private SymptomListAdapter adapt_symptom;
	private SymptomsDiseaseListAdapter adapt_disease;
	private List<SymptomList> symptomList = new ArrayList<SymptomList>();
	private List<DiseaseList> diseaseList = new ArrayList<DiseaseList>();
	private ImageView dog_img, cat_img;
	private TextView dog_text, cat_text;
	private static final int QUERYSYMPTOMLIST = 0,
			QUERYDISEASELIST = 1;
	/**
	 * Names of the ticked symptoms, in click order; onClick joins them into the displayed text and
	 * the query parameter.
	 */
	private ArrayList<String> flag = new ArrayList<String>();
	/**
	 * Sorted symptom rows shared by the popup adapter, its item listener and the symptom response,
	 * which refills it in place so the adapter keeps the same list.
	 */
	private List<SortModel> SourceDateList = null;
	private PinyinComparator pinyinComparator;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	private SideBar sideBar;
	private TextView dialog;

	private LinearLayout sym_listlin;
	private TextView oil_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptoms_layout);
		flag.clear();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = new ArrayList<SortModel>();
		initView();
	}

	private void initView() {
		setHeadBack(this);
		setHeadTitle("症状自查");
		findViewById(R.id.sym_dog).setOnClickListener(this);
		findViewById(R.id.sym_cat).setOnClickListener(this);
		findViewById(R.id.choice_sym).setOnClickListener(this);
		sys_list = (MyListView) findViewById(R.id.sys_list);
		sym_listlin = (LinearLayout) findViewById(R.id.sym_listlin);
		oil_name = (TextView) findViewById(R.id.oil_name);

		dog_img = (ImageView) findViewById(R.id.dog_img);
		cat_img = (ImageView) findViewById(R.id.cat_img);
		dog_text = (TextView) findViewById(R.id.dog_text);
		cat_text = (TextView) findViewById(R.id.cat_text);
		
	}

	/**
	 * 弹出症状选择框
	 */
	private void openPopupwin() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.pop_sysm_layout, null, true);

		// Each opening inflates a new view and a new adapter, but both are backed by the same
		// SourceDateList, so ticks made earlier stay visible.
		listview = null;
		listview = (ListView) menuView.findViewById(R.id.sys_list);
		menuView.findViewById(R.id.sys_subtn).setOnClickListener(this);
		menuView.findViewById(R.id.sys_calse).setOnClickListener(this);

		sideBar = (SideBar) menuView.findViewById(R.id.sidrbar);
		dialog = (TextView) menuView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		adapt_symptom = new SymptomListAdapter(SymptomsActivity.this,
				SourceDateList);
		listview.setAdapter(adapt_symptom);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Clicking a row toggles it: an unticked row adds its name to flag and is marked
				// ticked, while a ticked row removes its name and is cleared.
				if (!SourceDateList.get(position).isImg()) {
					flag.add(SourceDateList.get(position).getName());
					SourceDateList.get(position).setImg(true);
				} else {
					flag.remove(SourceDateList.get(position).getName());
					SourceDateList.get(position).setImg(false);
				}
				adapt_symptom.getNotifyDataSetChanged(SourceDateList);
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps the list to the first row whose sort letter matches the touched letter; -1
				// means no row has that letter, so the list stays where it is.
				int position = adapt_symptom.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});

		popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Setting a background drawable lets this focusable popup be dismissed by the back key or
		// an outside touch on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation((View) menuView.findViewById(R.id.sys_poplin),
				Gravity.BOTTOM, 0, 0);

		popupWindow.update();
	}

	public void getList() {
		adapt_disease = new SymptomsDiseaseListAdapter(SymptomsActivity.this,
				diseaseList);
		sys_list.setAdapter(adapt_disease);

		sys_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Intent intent = new Intent(SymptomsActivity.this,
						SymptomsDetailsActivity.class);
				intent.putExtra("title", diseaseList.get(position).DiseaseName);
				intent.putExtra("SymptomKeywords",
						diseaseList.get(position).SymptomKeywords);
				intent.putExtra("TreatmentPlan",
						diseaseList.get(position).TreatmentPlan);
				intent.putExtra("IllTypeName",
						diseaseList.get(position).IllTypeName);
				startActivity(intent);

			}
		});

	}

	/**
	 * Converts server symptoms into SortModel rows, each tagged with one upper-case letter taken
	 * from the pinyin of the symptom's first character, and returns them sorted by
	 * pinyinComparator.
	 */
	public List<SortModel> getNewListItem(List<SymptomList> list) {
		List<SortModel> listSort = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sort = new SortModel();
			sort.setName(list.get(i).SymptomName);
			sort.setImg(list.get(i).img);

			String pinyin = "";
			// These two characters are given "C" directly instead of the first letter of their
			// first pinyin reading.
			if (list.get(i).SymptomName.substring(0, 1).equals("长")) {
				pinyin = "C";
			} else {
				if (list.get(i).SymptomName.substring(0, 1).equals("颤")) {
					pinyin = "C";
				} else {
					char firstChar = list.get(i).SymptomName.charAt(0);
					pinyin = concatPinyinStringArray(PinyinHelper
							.toHanyuPinyinStringArray(firstChar));
					// characters without pinyin fall through to "#"
					if (pinyin.length() > 0) {
						pinyin = pinyin.substring(0, 1).toUpperCase();
					}
				}
			}

			// Only a single letter A–Z is kept as a section; anything else, such as an empty
			// result, is filed under "#".
			if (pinyin.matches("[A-Z]")) {
				sort.setSortLetters(pinyin.toUpperCase());
			} else {
				sort.setSortLetters("#");
			}
			listSort.add(sort);
		}
		Collections.sort(listSort, pinyinComparator);

		return listSort;
	}
	
	/**
	 * Joins every pinyin reading of a character, each followed by the line separator; for readings
	 * "ab1" and "cd2" it returns "ab1\ncd2\n", and the caller keeps only "A". A null or empty
	 * array yields "".
	 */
	private String concatPinyinStringArray(String[] pinyinArray) {
		StringBuffer pinyinStrBuf = new StringBuffer();
		if (null != pinyinArray && pinyinArray.length > 0) {
			for (int i = 0; i < pinyinArray.length; i++) {
				pinyinStrBuf.append(pinyinArray[i]);
				pinyinStrBuf.append(System.getProperty("line.separator"));
			}
		}

		return pinyinStrBuf.toString();
	}

	private ResultHandler handler = new ResultHandler(SymptomsActivity.this) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// arg1 carries the request code passed to startAsyncTask, so both responses arrive
			// here and are routed by it.
			if (msg.what == ResultHandler.RESPONSE_SUCCESS) {
				switch (msg.arg1) {
				case SymptomsActivity.QUERYSYMPTOMLIST:
					ResSymptomList resSymptom = (ResSymptomList) msg.obj;
					// The symptom list is replaced rather than appended, so reloading for the
					// other animal leaves no rows from the first.
					if (SourceDateList.size() > 0) {
						SourceDateList.clear();
					}
					SourceDateList.addAll(getNewListItem(resSymptom.data.items));
					adapt_symptom.getNotifyDataSetChanged(SourceDateList);
					break;
				case SymptomsActivity.QUERYDISEASELIST:
					ResDiseaseList resDiseas = (ResDiseaseList) msg.obj;
					// Appends only; queryDiseaseListRequest has already cleared diseaseList before
					// sending.
					diseaseList.addAll(resDiseas.data.items);
					adapt_disease.notifyDataSetChanged();
					break;
				}
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sym_dog:
			dog_img.setImageResource(R.drawable.dog_select);
			cat_img.setImageResource(R.drawable.cat_noselect);
			dog_text.setBackgroundResource(R.color.backyellow);
			cat_text.setBackgroundResource(R.color.backgrey);
			catalog = "1";
			// Clearing the selection also makes the next "choose symptoms" click reload the list
			// for the new catalog.
			flag.clear();
			break;
		case R.id.sym_cat:
			dog_img.setImageResource(R.drawable.dog_noselect);
			cat_img.setImageResource(R.drawable.cat_select);
			dog_text.setBackgroundResource(R.color.backgrey);
			cat_text.setBackgroundResource(R.color.backyellow);
			catalog = "2";
			flag.clear();
			break;
		case R.id.sys_calse:
			popupWindow.dismiss();
			break;

		case R.id.sys_subtn:
			String str = "";
			String strs = "";
			// Builds two forms of the selection; for flag ["A","B"], str becomes "A B " and strs
			// "A,B,", and the trailing separator is cut below to give "A B" for display and "A,B"
			// for the query.
			for (int j = 0; j < flag.size(); j++) {
				str += flag.get(j) + " ";
				strs += flag.get(j) + ",";
			}
			// With nothing ticked the result area is hidden and a toast is shown, and no request
			// is sent.
			if (str.equals("")) {
				sym_listlin.setVisibility(View.GONE);
				Toast.makeText(SymptomsActivity.this.getApplicationContext(),
						"您什么都没选择", Toast.LENGTH_SHORT).show();
			} else {
				sym_listlin.setVisibility(View.VISIBLE);
				oil_name.setText(str.substring(0, str.lastIndexOf(" ")));
				queryDiseaseListRequest(
						strs.substring(0, strs.lastIndexOf(",")), catalog);
				// getList creates a new adapter over diseaseList and binds it, ready for the
				// response the handler appends.
				getList();
			}

			popupWindow.dismiss();
			break;
		case R.id.choice_sym:
			// The symptom list is only fetched while nothing is ticked, so ticks made before
			// reopening the popup are not lost.
			if (flag.size() <= 0) {
				querySymptomListRequest(catalog);
			}

			// The popup is opened when it was never created or is not already showing, so a second
			// click cannot stack two popups.
			if (popupWindow != null) {
				if (!popupWindow.isShowing()) {
					openPopupwin();
				}
			} else {
				openPopupwin();
			}

			break;
		}

	}

	private void querySymptomListRequest(String catalog) {

		String url = "http://203.0.113.10:90/MDC/Index.aspx?method=get_symptom_list&catalog="
				+ catalog;
		new CacheRequestTask(null, handler, url).startAsyncTask(SymptomsActivity.QUERYSYMPTOMLIST, true,
				new ResSymptomList());
	}

	private void queryDiseaseListRequest(String Symptom, String catalog) {
		diseaseList.clear();
		// The comma-joined symptom names are URL-encoded before being placed in the query string.
		String Symptoms = StringUtils.getURLEncoderString(Symptom);
		String url = "http://203.0.113.10:90/MDC/Index.aspx?method=get_disease_list&symptom="
				+ Symptoms + "&Catalog=" + catalog;
		new CacheRequestTask(null, handler, url).startAsyncTask(SymptomsActivity.QUERYDISEASELIST, true,
				new ResDiseaseList());
	}

	@Override
	protected void addActivity() {
		// Registers this activity with the application singleton.
		AppApplication.getInstance().addActivity(this);
	}
}
