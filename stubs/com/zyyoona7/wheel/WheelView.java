// Stand-in for the zyyoona7 WheelView 1.x (com.zyyoona7:wheelview, not served here): a vertical wheel of
// items that keeps a data list and a selected position, draws the visible items around the selection and
// reports a changed selection (set in code or by a drag) to its OnItemSelectedListener.
// Only the members the pickers in com.ixsalio.android.consumer.widget.picker use.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> dataList = new ArrayList<>();
    private int selectedItemPosition = 0;
    private int visibleItems = 5;
    private boolean curved = true;
    private float refractRatio = 1f;
    private float lineSpacing;
    private float textSize;
    private boolean boldSelectedItem = false;
    private Typeface typeface = Typeface.DEFAULT;
    private int selectedItemTextColor = Color.BLACK;
    private int normalItemTextColor = Color.GRAY;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineSpacing = dp(2f);
        textSize = sp(15f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Replaces the items; the selection stays where it was, moved onto the last item when the list got shorter. */
    public void setData(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        if (this.dataList.isEmpty()) {
            selectedItemPosition = 0;
        } else if (selectedItemPosition >= this.dataList.size()) {
            selectedItemPosition = this.dataList.size() - 1;
        }
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return dataList;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** Selects the item at position; a position out of range is ignored, a changed one is reported. */
    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= dataList.size() || position == selectedItemPosition) {
            return;
        }
        selectedItemPosition = position;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, dataList.get(position), position);
        }
    }

    /** The selected item; null only while the wheel holds no items. */
    public T getSelectedItemData() {
        if (dataList.isEmpty()) {
            return null;
        }
        return dataList.get(Math.max(0, Math.min(selectedItemPosition, dataList.size() - 1)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** Number of rows shown; kept odd so the selection sits in the middle row. */
    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems % 2 == 0 ? visibleItems + 1 : visibleItems;
        requestLayout();
        invalidate();
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public float getRefractRatio() {
        return refractRatio;
    }

    public void setRefractRatio(float refractRatio) {
        this.refractRatio = Math.max(0f, Math.min(1f, refractRatio));
        invalidate();
    }

    /** Space between rows, in dp when isDp, else in pixels. */
    public void setLineSpacing(float lineSpacing, boolean isDp) {
        this.lineSpacing = isDp ? dp(lineSpacing) : lineSpacing;
        requestLayout();
        invalidate();
    }

    /** Item text size, in sp when isSp, else in pixels. */
    public void setTextSize(float textSize, boolean isSp) {
        this.textSize = isSp ? sp(textSize) : textSize;
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface, boolean hasBoldSelectedItem) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
        this.boldSelectedItem = hasBoldSelectedItem;
        invalidate();
    }

    public void setSelectedItemTextColorRes(@ColorRes int colorRes) {
        selectedItemTextColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setNormalItemTextColorRes(@ColorRes int colorRes) {
        normalItemTextColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    private float itemHeight() {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.bottom - fm.top) + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float rowHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int position = selectedItemPosition + offset;
            if (position < 0 || position >= dataList.size()) {
                continue;
            }
            boolean selected = offset == 0;
            paint.setColor(selected ? selectedItemTextColor : normalItemTextColor);
            paint.setTypeface(selected && boldSelectedItem ? Typeface.create(typeface, Typeface.BOLD) : typeface);
            float y = centerY + offset * rowHeight;
            if (curved) {
                // Rows further from the middle shrink as on a drum.
                paint.setTextSize(textSize * (1f - 0.1f * Math.abs(offset)));
            } else {
                paint.setTextSize(textSize);
            }
            canvas.drawText(String.valueOf(dataList.get(position)), centerX, y + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                // A drag moves the selection by whole rows (upwards shows later items); a tap selects the touched row.
                float rowHeight = itemHeight();
                int rows = Math.round((downY - event.getY()) / rowHeight);
                if (rows == 0) {
                    rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                }
                int target = Math.max(0, Math.min(dataList.size() - 1, selectedItemPosition + rows));
                setSelectedItemPosition(target);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
