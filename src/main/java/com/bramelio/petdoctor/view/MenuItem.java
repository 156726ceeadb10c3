/*
 * Holds the label, group flag and children of a cascading menu entry; toString supplies the text
 * ArrayAdapter shows.
 */
package com.bramelio.petdoctor.view;

import java.util.ArrayList;

/**
 * 级联菜单项：分组带子项，子项为 null
 */
public class MenuItem {

	boolean isGroup;
	String name;
	ArrayList<MenuItem> children;

	public MenuItem(boolean isGroup, String name, ArrayList<MenuItem> children) {
		this.isGroup = isGroup;
		this.name = name;
		this.children = children;
	}

	@Override
	public String toString() {
		return name;
	}
}
