/*
 * Draws the sections' texts as an evenly spaced vertical column and maps a touch's y to a row
 * index. setData fills the letter list and redraws. onTouchEvent picks the row under the finger,
 * stores it in localChoose, shows it in a dialog built on first use, and calls the listener once
 * per change of row. clearSelection removes the highlight without touching the dialog.
 */
package com.lanratix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanratix.beans.choose.ChooseCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical letter index whose letters are the sections' texts. Touching or sliding over a
 * letter highlights it, shows it large in letterDialog and reports it; letting go hides the
 * dialog.
 */
public class BladeView extends View {

    /** Highlighted letter, -1 for none */
    public int localChoose = -1;
    public Dialog letterDialog;
    private TextView dialogText;
    /**
     * One entry per section, in the order setData received them; row i is drawn and touched as
     * letters.get(i).
     */
    private final List<String> letters = new ArrayList<>();
    private OnItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ChooseCarBean> sections) {
        letters.clear();
        for (ChooseCarBean section : sections) {
            letters.add(section.getText());
        }
        invalidate();
    }

    public void clearSelection() {
        localChoose = -1;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing, which also avoids dividing the height by zero.
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height: 26 letters on a 520 px view give 20 px
        // cells.
        float cell = (float) getHeight() / letters.size();
        // The text is 80% of a cell but capped at 14dp, so short lists don't get oversized
        // letters.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().density));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == localChoose ? Color.parseColor("#D93A2B") : Color.parseColor("#555555"));
            // The baseline sits at 0.8 of the cell, so with 20 px cells letter 2 is drawn at y =
            // 56.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Release or cancel hides the dialog, but the highlight stays until clearSelection.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (letterDialog != null) {
                letterDialog.dismiss();
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Resetting on a new touch lets a tap on the already highlighted letter report it
            // again.
            localChoose = -1;
        }
        // Maps y to a row: y = 130 on a 520 px view with 26 letters gives 6.5, truncated to 6.
        int index = (int) (ev.getY() * letters.size() / getHeight());
        // Only a change of row redraws, updates the dialog and notifies, so sliding within one
        // letter fires once; indices outside the list are skipped.
        if (index != localChoose && index >= 0 && index < letters.size()) {
            localChoose = index;
            invalidate();
            showLetter(letters.get(index));
            if (listener != null) {
                listener.onItemClick(letters.get(index));
            }
        }
        return true;
    }

    private void showLetter(String letter) {
        // The overlay is built on the first letter shown and reused for later ones.
        if (letterDialog == null) {
            dialogText = new TextView(getContext());
            dialogText.setGravity(Gravity.CENTER);
            dialogText.setTextSize(40);
            dialogText.setTextColor(Color.WHITE);
            dialogText.setBackgroundColor(Color.parseColor("#99000000"));
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            letterDialog = new Dialog(getContext());
            letterDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            letterDialog.setContentView(dialogText);
            letterDialog.getWindow().setLayout(size, size);
            // The dialog takes neither focus nor touches from the window underneath.
            letterDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Removes the dimming of the screen behind the dialog.
            letterDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialogText.setText(letter);
        letterDialog.show();
    }

    /**
     * Receives the text of the letter just chosen.
     */
    public interface OnItemClickListener {
        void onItemClick(String s);
    }
}
