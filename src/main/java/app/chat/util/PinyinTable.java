/*
 * Maps a char to its pinyin readings through a Properties table loaded from a classpath resource.
 * The table is loaded once, by a singleton created on the first getPinyins or getInstance call.
 * Keys are the uppercase hex code of the char. Values hold the readings between the first "(" and
 * the last ")", separated by commas.
 */
package app.chat.util;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PinyinTable {
	public class PinyinSymbols {
		public final static String OPEN_PAREN = "(";
		public final static String CLOSE_PAREN = ")";
		public final static String SEPARATOR = ",";
	}

	public static PinyinTable instance;

	public Properties table = null;

	public PinyinTable() {
		loadTable();
	}

	public static PinyinTable getInstance() {
		if (instance == null)
			instance = new PinyinTable();
		return instance;
	}

	public final String lookup(char c) {
		// For example, '中' (U+4E2D) becomes the key "4E2D".
		String key = Integer.toHexString(c).toUpperCase();
		return table.getProperty(key);
	}

	public final String[] splitPinyin(char c) {
		String result = lookup(c);
		if (result != null) {
			int o = result.indexOf(PinyinSymbols.OPEN_PAREN);
			int c2 = result.lastIndexOf(PinyinSymbols.CLOSE_PAREN);

			// A value of the form "x(a,b)" yields ["a", "b"].
			String pinyins = result.substring(o + 1, c2);
			String[] array = pinyins.split(PinyinSymbols.SEPARATOR);
			return array;
		}
		// Chars with no entry in the table return null.
		return null;
	}

	public final void loadTable() {
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(
					PinyinTable.class.getResourceAsStream("/assets/unicode_to_simple_pinyin.txt"));
			table = new Properties();
			table.load(in);
		} catch (FileNotFoundException e) {
			// Load failures are only printed, so later lookups see whatever the table holds.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String[] getPinyins(char c)
	{
		return getInstance().splitPinyin(c);
	}
}
