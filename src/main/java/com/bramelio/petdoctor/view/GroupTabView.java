/*
 * A four-tab bottom bar inflated from the group_tab_bottom layout, with an optional message badge.
 * Clicks on the tab views reach onClick, which acts only when the selection changes. It then
 * records the new index in checkIndex, restyles every tab through setViewByIndex and notifies the
 * registered listener. checkIndex starts at 0, which matches the styling that initView applies, so
 * the first tab begins selected.
 */
package com.bramelio.petdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.petdoctor.R;

public class GroupTabView extends LinearLayout implements View.OnClickListener {

	// 监听接口
	public interface OnTabCheckedListener {
		/**
		 * Receives the clicked tab's view id, such as R.id.tab3, not the index 0 to 3.
		 */
		public void onChecked(int id);
	}

	/**
	 * Stays null until setOnTabCheckedListener is called; until then, clicks still restyle the
	 * tabs but nobody is notified.
	 */
	private OnTabCheckedListener onTabCheckedListener = null;
	// 当前选择的位置
	private int checkIndex = 0;
	// 图标
	private int[][] icons = new int[][] {
			{ R.drawable.doctor, R.drawable.doctor_check },
			{ R.drawable.service, R.drawable.service_check },
			{ R.drawable.group_icon, R.drawable.group__select_icon },
			{ R.drawable.my_icon, R.drawable.my_select_icon } };

	// 标签布局
	private TextView tx1, tx2, tx3, tx4;
	// 图标布局
	private ImageView img1, img2, img3, img4;
	// 消息文本
	private TextView msg;

	public GroupTabView(Context context) {
		super(context);
		initView();
	}

	public GroupTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this view, so the
		// findViewById lookups below must run after this call.
		layoutInflater.inflate(R.layout.group_tab_bottom, this);
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);
		findViewById(R.id.tab3).setOnClickListener(this);
		findViewById(R.id.tab4).setOnClickListener(this);

		// 获取标签对象
		tx1 = (TextView) findViewById(R.id.tab_tx1);
		tx2 = (TextView) findViewById(R.id.tab_tx2);
		tx3 = (TextView) findViewById(R.id.tab_tx3);
		tx4 = (TextView) findViewById(R.id.tab_tx4);

		// 获取图标对象
		img1 = (ImageView) findViewById(R.id.tab_img1);
		img2 = (ImageView) findViewById(R.id.tab_img2);
		img3 = (ImageView) findViewById(R.id.tab_img3);
		img4 = (ImageView) findViewById(R.id.tab_img4);

		msg = (TextView) findViewById(R.id.tab_msg);

		// Highlights tab 1 to agree with the initial checkIndex of 0.
		setViewByIndex(0);
	}

	@Override
	public void onClick(View view) {

		// A click on the tab that is already selected does nothing: with checkIndex 2, tapping
		// tab3 neither restyles nor calls the listener.
		switch (view.getId()) {
		case R.id.tab1:
			if (checkIndex != 0) {
				setViewByIndex(0);
				checkIndex = 0;
				if (this.onTabCheckedListener != null) {
					this.onTabCheckedListener.onChecked(R.id.tab1);
				}
			}
			break;
		case R.id.tab2:
			if (checkIndex != 1) {
				setViewByIndex(1);
				checkIndex = 1;
				if (this.onTabCheckedListener != null) {
					this.onTabCheckedListener.onChecked(R.id.tab2);
				}
			}
			break;
		case R.id.tab3:
			if (checkIndex != 2) {
				setViewByIndex(2);
				checkIndex = 2;
				if (this.onTabCheckedListener != null) {
					this.onTabCheckedListener.onChecked(R.id.tab3);
				}
			}
			break;
		case R.id.tab4:
			if (checkIndex != 3) {
				setViewByIndex(3);
				checkIndex = 3;
				if (this.onTabCheckedListener != null) {
					this.onTabCheckedListener.onChecked(R.id.tab4);
				}
			}
			break;
		}
	}

	public void setOnTabCheckedListener(
			OnTabCheckedListener onTabCheckedListener) {
		this.onTabCheckedListener = onTabCheckedListener;
	}

	// 根据索引设置样式
	private void setViewByIndex(int index) {
		// Exactly one tab gets the backblue text colour and the second, checked icon of its icons
		// pair; the other three get dimgray and the first icon. Index 1, for example, selects
		// icons[1][1] and icons[0][0], icons[2][0] and icons[3][0]. An index outside 0 to 3 leaves
		// the views unchanged.
		switch (index) {
		case 0:
			tx1.setTextColor(getResources().getColor(R.color.backblue));
			tx2.setTextColor(getResources().getColor(R.color.dimgray));
			tx3.setTextColor(getResources().getColor(R.color.dimgray));
			tx4.setTextColor(getResources().getColor(R.color.dimgray));

			img1.setImageResource(icons[0][1]);
			img2.setImageResource(icons[1][0]);
			img3.setImageResource(icons[2][0]);
			img4.setImageResource(icons[3][0]);
			break;

		case 1:
			tx1.setTextColor(getResources().getColor(R.color.dimgray));
			tx2.setTextColor(getResources().getColor(R.color.backblue));
			tx3.setTextColor(getResources().getColor(R.color.dimgray));
			tx4.setTextColor(getResources().getColor(R.color.dimgray));

			img1.setImageResource(icons[0][0]);
			img2.setImageResource(icons[1][1]);
			img3.setImageResource(icons[2][0]);
			img4.setImageResource(icons[3][0]);

			break;

		case 2:

			tx1.setTextColor(getResources().getColor(R.color.dimgray));
			tx2.setTextColor(getResources().getColor(R.color.dimgray));
			tx3.setTextColor(getResources().getColor(R.color.backblue));
			tx4.setTextColor(getResources().getColor(R.color.dimgray));

			img1.setImageResource(icons[0][0]);
			img2.setImageResource(icons[1][0]);
			img3.setImageResource(icons[2][1]);
			img4.setImageResource(icons[3][0]);

			break;

		case 3:
			tx1.setTextColor(getResources().getColor(R.color.dimgray));
			tx2.setTextColor(getResources().getColor(R.color.dimgray));
			tx3.setTextColor(getResources().getColor(R.color.dimgray));
			tx4.setTextColor(getResources().getColor(R.color.backblue));

			img1.setImageResource(icons[0][0]);
			img2.setImageResource(icons[1][0]);
			img3.setImageResource(icons[2][0]);
			img4.setImageResource(icons[3][1]);

			break;
		}

	}

	public void setMessageText(String text) {
		msg = (TextView) findViewById(R.id.tab_msg);
		// The badge stays visible until hideMessageText is called.
		msg.setText(text);
		msg.setVisibility(View.VISIBLE);
	}

	public void hideMessageText() {
		// INVISIBLE keeps the badge's space in the layout, so the tabs do not shift when it hides.
		msg.setVisibility(View.INVISIBLE);
	}
}
