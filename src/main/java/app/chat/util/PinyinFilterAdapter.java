package app.chat.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 依据 Android 原生代码中的 ArrayAdapter 修改而成
 * 
 * 本类为自定义的 BaseAdapter ，支持关键字的拼音过滤。
 */
public class PinyinFilterAdapter<T> extends BaseAdapter implements Filterable {
	public static final int NO_MATCH_LIMIT = -1;

	/**
	 * items is the list currently displayed, and filtering replaces it. pinyinIndex is positional
	 * and must line up with the list in originalValues.
	 */
	public List<T> items;

	public int resourceId;

	public int textViewResourceId = 0;
	public LayoutInflater inflater;

	/**
	 * Pinyin expansions of each original object, in the same order as the
	 * original objects.
	 */
	public List<Set<String>> pinyinIndex;

	/**
	 * Lock used to modify the content of {@link #items}. Any write operation
	 * performed on the array should be synchronized on this lock. This lock is
	 * also used by the filter (see {@link #getFilter()} to make a synchronized
	 * copy of the original array of data.
	 */
	public final Object lock = new Object();

	/**
	 * The original objects for which this adapter was initialized with.
	 */
	public ArrayList<T> originalValues;

	/**
	 * The maximum count of matched items; values of zero or less mean no limit.
	 */
	public int maxMatch = 10;

	/**
	 * Arrays.asList gives a fixed-size view backed by the array.
	 */
	public PinyinFilterAdapter(Context context, int resourceId,
			T[] objects, int maxMatch) {
		initFields(context, resourceId, 0, Arrays.asList(objects));

		this.pinyinIndex = buildIndexFromArray(objects);

		this.maxMatch = maxMatch;
	}

	public PinyinFilterAdapter(Context context, int resourceId,
			List<T> objects, int maxMatch) {
		initFields(context, resourceId, 0, objects);

		this.pinyinIndex = buildIndex(objects);

		this.maxMatch = maxMatch;
	}

	public <T> Set<T> toHashSet(List<T> list) {
		return new HashSet<T>(list);
	}

	public <T> List<T> toArrayList(Set<T> set) {
		return new ArrayList<T>(set);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent, resourceId);
	}

	public int indexOfItem(T item) {
		return items.indexOf(item);
	}

	/**
	 * The filter reads pinyinIndex.get(i) by position in originalValues, so the list passed here
	 * must be in that same order.
	 */
	public void rebuildIndex(List<T> items) {
		this.pinyinIndex = buildIndex(items);
	}

	/** Shows a new list; the filter searches it from the next run on. */
	public void updateData(List<T> items) {
		synchronized (lock) {
			this.items = items;
			this.originalValues = null;
			rebuildIndex(items);
		}
		notifyDataSetChanged();
	}

	public final void initFields(Context context, int resourceId,
			int textViewResourceId, List<T> objects) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resourceId = resourceId;
		this.items = objects;
		this.textViewResourceId = textViewResourceId;
	}

	public final View createItemView(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		TextView text;

		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			// Both constructors pass 0, so the inflated layout's root must itself be a TextView.
			if (textViewResourceId == 0) {
				// If no custom field is assigned, assume the whole resource is
				// a TextView
				text = (TextView) view;
			} else {
				// Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textViewResourceId);
			}
		} catch (ClassCastException e) {
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

		T item = getItem(position);

		text.setText(item.toString());

		return view;
	}

	public final List<Set<String>> buildIndex(List<T> items) {
		List<Set<String>> index = new ArrayList<Set<String>>();
		PinyinExpander expander = new PinyinExpander();

		for (int i = 0; i < items.size(); i++) {
			T t = items.get(i);
			index.add(expander.expand(t.toString()));
		}
		return index;
	}

	public final List<Set<String>> buildIndexFromArray(T[] items) {
		List<Set<String>> index = new ArrayList<Set<String>>();
		PinyinExpander expander = new PinyinExpander();

		for (int i = 0; i < items.length; i++) {
			T t = items[i];
			index.add(expander.expand(t.toString()));
		}

		return index;
	}

	/**
	 * <p>
	 * An array filter constrains the content of the array adapter with a
	 * prefix. Each item whose text and pinyin expansions do not contain the
	 * supplied prefix is removed from the list.
	 * </p>
	 */
	public class PinyinFilter extends Filter {
		@Override
		public FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The first filter run snapshots the unfiltered items. Every later run filters that
			// snapshot, so items replaced afterwards are not searched.
			final ArrayList<T> snapshot;
			final List<Set<String>> snapshotIndex;
			synchronized (lock) {
				if (originalValues == null) {
					originalValues = new ArrayList<T>(items);
				}
				snapshot = originalValues;
				snapshotIndex = pinyinIndex;
			}

			// An empty prefix restores a copy of every original value, with no maxMatch limit.
			if (prefix == null || prefix.length() == 0) {
				synchronized (lock) {
					ArrayList<T> list = new ArrayList<T>(snapshot);
					results.values = list;
					results.count = list.size();
				}
			} else {
				// Matching is a case-insensitive substring test (indexOf), not a prefix test. It
				// checks each pinyin expansion and the item's own text.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<T> values = snapshot;

				// The HashSet merges equal items and discards the original order of the results.
				Set<T> si = new HashSet<T>(values.size());

				for (int i = 0; i < values.size(); i++) {
					T value = values.get(i);
					String valueText = value.toString().toLowerCase();

					Set<String> indexWords = snapshotIndex.get(i);

					Iterator<String> it = indexWords.iterator();
					while (it.hasNext()) {
						String s = it.next();

						if (s.toString().toLowerCase().indexOf(prefixString) != -1) {
							si.add(value);
						} else if (valueText.indexOf(prefixString) != -1) {
							si.add(value);
						}
					}

					// 限制匹配项数
					if (maxMatch > 0) {
						// Scanning stops once maxMatch items are collected. For example, 10 stops
						// at size 10, and a value of 0 or less scans everything.
						if (si.size() > maxMatch - 1) {
							break;
						}
					}
				}
				
				List<T> list2 = toArrayList(si);
				results.values = list2;
				results.count = list2.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence constraint,
				FilterResults results) {
			// The filtered list becomes the displayed list. An empty result invalidates the
			// adapter instead of just notifying a change.
			items = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	public PinyinFilter filter;

	@Override
	public Filter getFilter() {
		// Created once per adapter and reused for all later filtering.
		if (filter == null)
			filter = new PinyinFilter();

		return filter;
	}
}
