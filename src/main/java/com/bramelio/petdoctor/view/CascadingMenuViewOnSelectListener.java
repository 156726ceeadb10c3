package com.bramelio.petdoctor.view;

/**
 * 级联菜单选中回调：选中的子项和它所在分组的名字
 */
public interface CascadingMenuViewOnSelectListener extends MenuItemValueListener {
}
