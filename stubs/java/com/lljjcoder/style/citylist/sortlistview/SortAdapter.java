// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// the adapter of the A-Z city list, rows built in code.
package com.lljjcoder.style.citylist.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows {@link SortModel} rows, each with a letter header when it is the first row of its
 * letter. The list must already be sorted by {@link PinyinComparator}.
 */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows another list (e.g. the rows that match a search) in place of the current one.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position of the first row listed under the letter section (a char such as 'H'), or -1
     * when no row has that letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView == null) {
            row = new Row(context);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        SortModel model = list.get(position);
        String letters = model.getSortLetters();
        boolean first = position == 0 || !letters.equals(list.get(position - 1).getSortLetters());
        row.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        row.letter.setText(letters);
        row.name.setText(model.getName());
        return convertView;
    }

    /**
     * A letter header above a city name.
     */
    private static class Row {
        final LinearLayout root;
        final TextView letter;
        final TextView name;

        Row(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = Math.round(12 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            letter = new TextView(context);
            letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
            letter.setTextColor(Color.parseColor("#888888"));
            letter.setPadding(padding, Math.round(4 * density), padding, Math.round(4 * density));
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(16);
            name.setPadding(padding, padding, padding, padding);
            root.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
