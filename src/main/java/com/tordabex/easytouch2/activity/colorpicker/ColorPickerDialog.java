/*
 * Builds an AlertDialog from a layout with three sliders and a preview view. Every slider move
 * repaints the preview from the current slider positions, OK reports the same mix to the listener,
 * and Cancel only closes the dialog.
 */
package com.tordabex.easytouch2.activity.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.tordabex.easytouch2.R;

/**
 * Red, green and blue sliders that start at the given color, with a preview of the mix. OK hands
 * the color to the listener.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private final View mPreview;
    private final SeekBar[] mSliders;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        mPreview = view.findViewById(R.id.color_preview);
        // The order red, green, blue must match the indexes getColor reads and the channels array
        // below.
        mSliders = new SeekBar[]{(SeekBar) view.findViewById(R.id.seek_red),
                (SeekBar) view.findViewById(R.id.seek_green), (SeekBar) view.findViewById(R.id.seek_blue)};
        int[] channels = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < mSliders.length; i++) {
            // Progress is set before the listener is attached, so setup fires no repaint; the
            // preview gets a single paint after all three sliders are set.
            mSliders[i].setProgress(channels[i]);
            mSliders[i].setOnSeekBarChangeListener(this);
        }
        mPreview.setBackgroundColor(getColor());
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The color is read at click time, so it is whatever the sliders show when OK is
                // pressed.
                listener.onColorSelected(getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    private int getColor() {
        // Color.rgb always sets full alpha, so a translucent starting color such as 0x80FF0000
        // comes back as 0xFFFF0000.
        return Color.rgb(mSliders[0].getProgress(), mSliders[1].getProgress(), mSliders[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mPreview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
