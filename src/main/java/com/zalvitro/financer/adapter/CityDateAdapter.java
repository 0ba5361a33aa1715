/*
 * Lists year-month strings from a resource array as month rows under sticky year headers, and lets
 * the user pick one. The constructor cuts the array off at the month that personId starts with. It
 * then derives section start positions and year titles, which drive both the sticky headers and
 * the fast-scroll index. Tapping a row stores it as selectedDate, rebinds so the highlight moves,
 * and passes the choice to the listener.
 */
package com.zalvitro.financer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvitro.financer.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 按月查看记录日期适配器
 */

public class CityDateAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

	public interface OnDateSelectListener {
		public void onDateSelected(int position, String date);
	}

	private class HeaderHolder {
		TextView textView;
	}

	private class ItemHolder {
		TextView textView;
	}

	private final Context context;
    private LayoutInflater inflater;

	private int selectedIndex = 0;
	private String selectedDate;
	private List<String> dates;
	private int[] sectionPositions;
	private String[] sectionTitles;

    private OnDateSelectListener listener;

	/**
	 * When apprDate is empty, selectedDate comes from personId: a value like "2018-03-15" splits
	 * into three parts and gives "2018-03". Any other part count leaves selectedDate null.
	 */
	public CityDateAdapter(Context context, String personId, String apprDate, OnDateSelectListener listener) {
		this.context = context;
		this.listener = listener;
        this.inflater = LayoutInflater.from(context);
		// 设置月份
		if (TextUtils.isEmpty(apprDate)) {
			String[] items = personId.split("-");
			if (items.length == 3) {
				this.selectedDate = items[0] + "-" + items[1];
			}
		} else {
			this.selectedDate = apprDate;
		}
		// 填充日期
		this.dates = new ArrayList<>();
		String[] array = context.getResources().getStringArray(
				R.array.city_manage_detail_date);
		// Entries are copied in order, and copying stops after the first one that personId starts
		// with. E.g. with "2017-12", "2018-01", "2018-02" and personId "2018-01-20", the list ends
		// at "2018-01". selectedIndex stays 0 unless an entry equals apprDate.
		for (int i = 0; i < array.length; i++) {
			String item = array[i];
			if (item.equals(apprDate)) {
				this.selectedIndex = i;
			}
			dates.add(item);
			if (personId.startsWith(item)) {
				break;
			}
		}
        // This must run after dates is filled, and the titles are built from the positions, so the
        // order of these two calls is required.
        sectionPositions = computeSectionPositions();
        sectionTitles = computeSectionTitles();
	}

    /**
     * Records the index where each new four-character year prefix begins; e.g. "2017-11",
     * "2017-12", "2018-01" gives [0, 2]. The first entry is read unconditionally, so dates must
     * not be empty.
     */
    private int[] computeSectionPositions() {
        ArrayList<Integer> array = new ArrayList<>();
        String before = dates.get(0).substring(0, 4);
        array.add(0);
        for (int i = 1; i < dates.size(); i++) {
            if (!dates.get(i).substring(0, 4).equals(before)) {
                before = dates.get(i).substring(0, 4);
                array.add(i);
            }
        }

        int[] positions = new int[array.size()];
        for (int i = 0; i< array.size(); i++) {
            positions[i] = array.get(i);
        }
        return positions;
    }

    private String[] computeSectionTitles() {
        String[] titles = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            titles[i] = dates.get(sectionPositions[i]).substring(0, 4);
        }
        return titles;
    }

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns the four-character year as a number, so all months of one year share one sticky
		// header.
		return Long.parseLong(dates.get(position).substring(0, 4));
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_city_manage_detail_date_header, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.text_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
		String[] dates = this.dates.get(position).split("-");
		holder.textView.setText(dates[0]);
		return convertView;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Out-of-range sections are clamped to the first or last one.
	 */
	@Override
	public int getPositionForSection(int section) {
        if (sectionPositions.length == 0) {
            return 0;
        }
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
        // Returns the section whose start is the last one not beyond position. With starts [0, 2],
        // position 1 stops at index 1 and returns 0, while position 2 falls through and returns 1.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_city_manage_detail_date_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
		String[] dates = this.dates.get(position).split("-");
		// Only months with a leading zero are stripped, e.g. "03" becomes "3". Since replaceAll
		// removes every zero, "10" must take the other branch.
		if (dates[1].startsWith("0")) {
			String month = dates[1].replaceAll("0", "");
			holder.textView.setText(context.getString(R.string.text_city_month_select, month));
		} else {
			String month = dates[1];
			holder.textView.setText(context.getString(R.string.text_city_month_select, month));
		}
		holder.textView.setSelected(this.dates.get(position).equals(selectedDate));
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The highlight moves only once notifyDataSetChanged rebinds the rows;
				// selectedIndex is not updated here.
				selectedDate = CityDateAdapter.this.dates.get(position);
				notifyDataSetChanged();
				if (listener != null) {
					listener.onDateSelected(position, selectedDate);
				}
			}
		});
		return convertView;
	}
}
