// An ImageView whose content is clipped to a rounded rectangle; radius is the corner radius in pixels
// (0 draws square corners). An optional stroke (1dp wide unless set) is drawn along the same outline.
package com.solbebex.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    /**
     * Reused across draws; bounds holds both the clip rectangle and the stroke rectangle.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasStroke;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The default stroke width is one density unit, 1dp in pixels; for example, 3 px on a
        // density-3 screen.
        strokePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        // Negative radii clamp to 0, which draws square corners with no clip.
        this.radius = Math.max(0, radius);
        invalidate();
    }

    /** The stroke in a color resource; the stroke is drawn from then on. */
    public void setStrokeColorRes(@ColorRes int colorRes) {
        setStrokeColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setStrokeColor(@ColorInt int color) {
        strokePaint.setColor(color);
        // Setting a color is what enables the stroke; until then drawStroke draws nothing.
        hasStroke = true;
        invalidate();
    }

    /** The stroke width in pixels. */
    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(Math.max(0f, width));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no radius no clip is needed, and the stroke still draws with square corners because
        // r comes out as 0 in drawStroke.
        if (radius <= 0) {
            super.onDraw(canvas);
            drawStroke(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip is saved and restored around the image only, and the stroke is drawn after the
        // restore so the clip does not cut it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawStroke(canvas);
    }

    private void drawStroke(Canvas canvas) {
        float width = strokePaint.getStrokeWidth();
        if (!hasStroke || width <= 0f) return;
        float half = width / 2f;
        // The rectangle is inset by half the stroke width so the whole line lies inside the view,
        // and the corner radius shrinks by the same half to follow the clip's curve; for example,
        // width 3 and radius 12 give an inset of 1.5 and r of 10.5.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        float r = Math.max(0f, radius - half);
        canvas.drawRoundRect(bounds, r, r, strokePaint);
    }
}
