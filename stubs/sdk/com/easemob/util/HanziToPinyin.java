/* Stand-in for the EaseMob chat SDK's HanziToPinyin: splits text into pinyin tokens using pinyin4j. */
package com.easemob.util;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static class Token {
		/** The pinyin (first letter upper-cased) of one Chinese character, or a run of other text as is. */
		public String target;

		Token(String target) {
			this.target = target;
		}
	}

	private HanziToPinyin() {
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null)
			return tokens;
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins == null || pinyins.length == 0) {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString()));
				other.setLength(0);
			}
			String pinyin = pinyins[0].replaceAll("[0-9]", "").replace("u:", "v");
			tokens.add(new Token(pinyin.substring(0, 1).toUpperCase() + pinyin.substring(1)));
		}
		if (other.length() > 0)
			tokens.add(new Token(other.toString()));
		return tokens;
	}
}
