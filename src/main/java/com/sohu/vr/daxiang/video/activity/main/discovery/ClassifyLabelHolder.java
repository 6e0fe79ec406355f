/*
 * Shows a section title row. Tapping the title sends a jump-secondary event carrying the content's
 * key through the shared EventSender instance.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.ClassifyContent;

/**
 * 标题Holder
 */

public class ClassifyLabelHolder extends RecyclerView.ViewHolder {


    /**
     * Fetched once in the constructor and reused for every bind.
     */
    private IEventSender eventSender;

    @BindView(R.id.tv_title)
    TextView tv_title;

    public ClassifyLabelHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        eventSender = EventSender.getInstance();
    }

    public void bind(final ClassifyContent classifyContent) {

        tv_title.setText(classifyContent.getTopic());
        // The listener captures the content passed to this bind; a later bind replaces it.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSender.sendJumpSecondaryEvent(classifyContent.getKey());
            }
        });
    }
}
