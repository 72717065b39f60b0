/*
 * A circular image view whose oval background switches between two colours as its selected state
 * changes; it starts hidden and unselected.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.m.mixbox.tunes.R;

/**
 * The remove target shown while the small window is dragged; selected while the window is over
 * it. FloatWindowView scales it in and out.
 */
public class FloatCircleView extends ImageView {
    private final GradientDrawable circle = new GradientDrawable();

    public FloatCircleView(Context context) {
        super(context);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        setScaleType(ScaleType.CENTER);
        // Runs after setBackground and gives the oval its unselected colour; the GradientDrawable
        // has no colour before this call.
        setSelected(false);
        setVisibility(GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Changing the colour of the drawable that is already the background recolours the view
        // without replacing the drawable.
        circle.setColor(getResources().getColor(selected ? R.color.float_remove_selected : R.color.float_remove_normal));
    }
}
