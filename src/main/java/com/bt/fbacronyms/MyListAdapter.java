/*
 * Turns a list of raw lines into list rows, inflating listitem only when the ListView offers no
 * recycled view to refill; getItem and each row's tag both hand back the unsplit line, so a click
 * can recover it without the adapter.
 */
package com.bt.fbacronyms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per "ACRONYM=meaning" line: the acronym in name, the meaning in desc. Each row's tag is
 * its whole line, which the screens' onItemClick read.
 */
public class MyListAdapter extends BaseAdapter {
	List<String> list;
	LayoutInflater li;

	public MyListAdapter(List<String> list, Context ctx) {
		this.list = list;
		this.li = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = li.inflate(R.layout.listitem, parent, false);
		}
		String line = getItem(position);
		// Only the first '=' splits, so "A=B=C" shows A with meaning "B=C"; a line with no '='
		// shows whole as the acronym with an empty meaning, which the plain-row case in
		// MainActivityTest relies on.
		int eq = line.indexOf('=');
		((TextView) convertView.findViewById(R.id.name)).setText(eq < 0 ? line : line.substring(0, eq));
		((TextView) convertView.findViewById(R.id.desc)).setText(eq < 0 ? "" : line.substring(eq + 1));
		// The tag is set on every bind, so a recycled view never carries the line of the row it
		// showed before.
		convertView.setTag(line);
		return convertView;
	}

}
