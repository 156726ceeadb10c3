/*
 * Keeps one eagerly created shared instance, returned by getInstance.
 */
package com.bramelio.petdoctor.regiestmenu;

/**
 * 汉字转拼音（单例）
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}
}
