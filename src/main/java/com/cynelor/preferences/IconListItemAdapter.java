/*
 * Lists the exposed entries of an icon list preference, each row with its icon, name, optional
 * summary and a radio button marking the entry that is currently chosen.
 */
package com.cynelor.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cynelor.R;

public class IconListItemAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final CurrentSelectedStringItem mItem;
    private final int mLayout;
    private final String[] mNames;
    private final CharSequence[] mValues;
    private final CharSequence[] mSummaries;
    private final Drawable[] mIcons;
    private final boolean mShowSummaries;

    /**
     * @param ids the value of every entry, indexed like names, summaries and icons
     * @param available the indices of the entries to list, in order
     */
    public IconListItemAdapter(Context context, CurrentSelectedStringItem item, int layout, String[] names,
            String[] ids, CharSequence[] summaries, TypedArray icons, int[] available, boolean showSummaries) {
        mInflater = LayoutInflater.from(context);
        mItem = item;
        mLayout = layout;
        mNames = new String[available.length];
        mValues = new CharSequence[available.length];
        mSummaries = new CharSequence[available.length];
        mIcons = new Drawable[available.length];
        for (int i = 0; i < available.length; i++) {
            int index = available[i];
            mNames[i] = names[index];
            mValues[i] = ids[index];
            mSummaries[i] = summaries == null ? null : summaries[index];
            mIcons[i] = icons.getDrawable(index);
        }
        mShowSummaries = showSummaries;
    }

    /** The values of the listed entries, in list order. */
    public CharSequence[] getValues() {
        return mValues;
    }

    public int getCount() {
        return mValues.length;
    }

    public Object getItem(int position) {
        return mValues[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? mInflater.inflate(mLayout, parent, false) : convertView;
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(mIcons[position]);
        ((TextView) view.findViewById(R.id.title)).setText(mNames[position]);
        TextView summary = (TextView) view.findViewById(R.id.summary);
        summary.setText(mSummaries[position]);
        summary.setVisibility(mShowSummaries && mSummaries[position] != null ? View.VISIBLE : View.GONE);
        ((RadioButton) view.findViewById(R.id.radio)).setChecked(
                Integer.toString(mItem.getCurrentIndexValue()).contentEquals(mValues[position]));
        return view;
    }
}
