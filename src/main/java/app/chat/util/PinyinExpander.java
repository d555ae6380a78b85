/*
 * Expands a string into every spelling made by choosing one pinyin reading per Chinese character.
 * ASCII letters, digits and '*' stay as themselves, and any other character becomes the literal
 * "null!". expand builds one option array per character, and combine takes their Cartesian product
 * into a set.
 */
package app.chat.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 拼音扩展类，将字符串展开为所有可能的拼音组合
 * 
 */
public class PinyinExpander
{
	public PinyinExpander()
	{
	}

	public Set<String> expand(String s) {
		char[] arr = s.toCharArray();
		
		String[][] x = new String[s.length()][];

		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			if (String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) // 汉字
			{
				String[] pinyins = PinyinTable.getPinyins(c);
				x[i] = new String[pinyins.length];
				for (int j = 0; j < pinyins.length; j++) {
					x[i][j] = pinyins[j];
				}
			}
			else if((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '*')
			{
				x[i] = new String[]{ String.valueOf(arr[i]) };
			}
			else
			{
				x[i] = new String[]{ "null!" };
			}
		}

		return combine(x);
	}
	

	public String joinSet(Set<String> set) {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			if (index == set.size() - 1)
				sb.append(iterator.next());
			else
				sb.append(iterator.next() + ",");
			index++;
		}
		return sb.toString().toLowerCase();
	}

	public final Set<String> combine(String[][] src) {
		int total = 1;

		for (int i = 0; i < src.length; i++)
			total *= src[i].length;

		Set<String> list = new HashSet<String>();

		for (int i = 0; i < total; i++) {
			int d = 1;
			String s = "";

			for (int j = 0; j < src.length; j++) {
				d *= src[j].length;

				// Indexes like a mixed-radix counter: for {{a,b},{c,d,e}} total is 6, and at i =
				// 4, j = 0 picks 4/3%2 = 1 ("b") and j = 1 picks 4/1%3 = 1 ("d"), giving "bd".
				s += src[j][i / (total / d) % src[j].length];
			}

			list.add(s);
		}

		return (list);
	}
}
