/*
 * Row holder that looks up its tv_title TextView once at construction and keeps it in textView.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.info.HotTagsInfo;

public class ClassifyNameAdapter extends RecyclerView.ViewHolder {

	TextView textView;

	public ClassifyNameAdapter(View itemView, Context context) {
		super(itemView);
		// The cast throws ClassCastException if tv_title is not a TextView, and textView is null
		// if the layout has no such id.
		textView = (TextView)itemView.findViewById(R.id.tv_title);
	}

	public void setData(HotTagsInfo item){
	}
}
