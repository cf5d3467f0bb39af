/*
 * Adapter for a fixed list of five age-range labels, held in a map keyed by the strings "1" to
 * "5". getItem and getView turn a position into its key by adding one, and rows are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.brivivan.treasury.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivan.treasurynew.R;

import java.util.HashMap;
import java.util.Map;

/** 
* @ClassName: AgePopwindowListViewAdapter 
* @Description: 年龄选择的listview的适配器
*  
*/
public class AgePopwindowListViewAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private Context context;
	public Map<String, String> ageSelectMap = new HashMap<String, String>();
	public AgePopwindowListViewAdapter(Context context){
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		
		ageSelectMap.put("1", "0-3岁");
		ageSelectMap.put("2", "3-4岁");
		ageSelectMap.put("3", "4-5岁");
		ageSelectMap.put("4", "5-6岁");
		ageSelectMap.put("5", "全部");
	}
	
	@Override
	public int getCount() {
		return ageSelectMap.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Position 0 reads key "1", the first label; positions past 4 find no key and return null.
		return ageSelectMap.get(position+1+"");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; otherwise its holder comes
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_age_select, null);
			holder.tv_age_select = (TextView) convertView.findViewById(R.id.tv_age_select);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_age_select.setText(ageSelectMap.get(position+1+""));
		return convertView;
	}

	class ViewHolder{
		 public TextView  tv_age_select;
	}
	
}
