/*
 * Feeds a list of ImageTextModel rows to a list view, filling each mainmenuitem row with the
 * model's image and text resources.
 */
package com.bt.libsrc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.lib.R;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {
	List<ImageTextModel> list;
	LayoutInflater li;

	public ImageTextAdapter(LayoutInflater li, List<ImageTextModel> list) {
		this.list = list;
		this.li = li;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageTextModel getItem(int itemposition) {
		return list.get(itemposition);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and a row is inflated only when none is offered. Both image
		// and text are set every time so no old content remains.
		if(convertView == null){
			convertView = li.inflate(R.layout.mainmenuitem, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.menuimage);
		iv.setImageResource(getItem(position).drawableId);
		TextView tv = (TextView) convertView.findViewById(R.id.menutext);
		tv.setText(getItem(position).textId);
		return convertView;
	}

}
