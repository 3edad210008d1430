/*
 * Supplies a list widget with rows that each show an icon and a text label taken from a list of
 * IconItem entries. getView inflates a row layout looked up by name through ResourceHelper, finds
 * its image and text children by name, and keeps them in a ViewHolder stored as the row's tag so
 * recycled rows skip those lookups. The list passed to the constructor is held by reference, so
 * later changes to it show up in getCount and getView.
 */
package com.valtevio.rhsdk.permission.check;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.util.ResourceHelper;

import java.util.List;

public class IconAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing rows as given by the caller; getCount, getItem and getView all read it directly, so
	 * it must not be null.
	 */
	private List<IconItem> items;
	private Handler handler;

	public IconAdapter(Context context, List<IconItem> items, Handler handler) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the item if
		// the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// No recycled row is available here, so the layout is inflated with attachToRoot false and
		// its two children are found by name once.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceHelper.getResourceId(inflater.getContext(),
					decrypt_string.decrypt(new int[]{11026, 64, 60, 126, 115, 107, 125, 103, 102, 60, 107, 118, 77, 98,
							119, 96, 127, 123, 97, 97, 123, 125, 124, 77, 117, 96, 123, 118, 77, 123, 102, 119, 127})),
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) ResourceHelper.findChildViewByName(convertView,
					decrypt_string.decrypt(new int[]{52362, 216, 164, 227, 238, 164, 243, 238, 213, 250, 239, 248, 231,
							227, 249, 249, 227, 229, 228, 213, 227, 254, 239, 231, 213, 227, 231, 237}));
			viewHolder.label = (TextView) ResourceHelper.findChildViewByName(convertView,
					decrypt_string.decrypt(new int[]{61366, 228, 152, 223, 210, 152, 207, 210, 233, 198, 211, 196, 219,
							223, 197, 197, 223, 217, 216, 233, 223, 194, 211, 219, 233, 216, 215, 219, 211}));
			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder that was attached when it was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		IconItem item = items.get(position);
		viewHolder.label.setText(item.label);
		// The icon name is resolved to a resource id on every bind, so each IconItem.iconName must
		// name a resource that ResourceHelper can find.
		viewHolder.icon.setImageResource(ResourceHelper.getResourceId(inflater.getContext(), item.iconName));
		return convertView;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView label;
	}

	public static class IconItem {

		public IconItem(String iconName, String label) {
			super();
			this.iconName = iconName;
			this.label = label;
		}

		public IconItem() {
		}

		public String iconName;
		public String label;
	}

}
