/*
 * Shows a back icon whose tap either runs a listener set by the host or finishes the activity. The
 * listener is read at tap time, so setIBackFragment works before or after the view exists.
 * setBackIcon touches the image directly and so needs onCreateView to have run.
 */
package com.sohu.vr.daxiang.video.activity.fragment;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.vr.daxiang.video.R;

/**
 * The back button of a title bar, placed in a layout as &lt;fragment android:id="@+id/fragment_back"&gt;
 * (a framework fragment, found through getFragmentManager). By default a tap finishes the
 * activity.
 */
public class BackFragment extends Fragment {

    private ImageView imgBack;

    private View.OnClickListener backListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_back, container, false);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    /**
     * 替换默认的返回动作（关闭Activity）
     */
    public void setIBackFragment(View.OnClickListener listener) {
        backListener = listener;
    }

    /**
     * imgBack is set only in onCreateView; if this is called earlier, it is still null and this
     * throws a NullPointerException.
     */
    public void setBackIcon(Drawable drawable) {
        imgBack.setImageDrawable(drawable);
    }

    /**
     * Does nothing while the view doesn't exist yet, so an early call is lost rather than applied
     * later.
     */
    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
