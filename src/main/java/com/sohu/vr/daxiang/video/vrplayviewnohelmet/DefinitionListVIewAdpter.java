/*
 * List adapter for the video definition choices: refresh replaces the held items with the caller's
 * and redraws, and each row shows a definition's title, coloured by its flag. A row reuses the
 * recycled view when there is one and otherwise inflates the item layout.
 */
package com.sohu.vr.daxiang.video.vrplayviewnohelmet;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.info.VideoDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度列表：当前播放的清晰度(flag为true)高亮
 */
public class DefinitionListVIewAdpter extends BaseAdapter {

    /**
     * A private copy, so changes to the list passed to refresh do not show until the next refresh.
     */
    private List<VideoDefinition> definitions = new ArrayList<>();

    /**
     * A null list empties the list.
     */
    public void refresh(List<VideoDefinition> list) {
        definitions.clear();
        if (list != null) {
            definitions.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return definitions.size();
    }

    @Override
    public VideoDefinition getItem(int position) {
        return definitions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_definition, parent, false);
        }
        TextView tvDefinition = (TextView) convertView.findViewById(R.id.tv_definition);
        tvDefinition.setText(definitions.get(position).getTitle());
        // The colour is chosen anew on every bind, so a recycled row never keeps the highlight of
        // its previous item.
        tvDefinition.setTextColor(ContextCompat.getColor(parent.getContext(), definitions.get(position).getFlag() ? R.color.c1 : R.color.c4));
        return convertView;
    }
}
