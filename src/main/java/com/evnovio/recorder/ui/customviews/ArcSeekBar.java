/*
 * Draws a circular seek control: four translucent concentric discs, a background arc, a progress
 * arc sized by progress/max, four corner labels and a thumb at the arc's end. Dragging the thumb
 * changes the progress. The constructor reads XML attributes into public fields, onMeasure derives
 * the center, radius and sweep gradient, and onDraw uses them. onDraw also stores the thumb
 * position that onTouchEvent hit-tests, so a drag can only start after a draw. Dragging turns the
 * touch point into an angle, then into a progress value, and each accepted change goes through
 * updateProgress, which clamps, redraws and notifies the listener.
 */
package com.evnovio.recorder.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mymedia.recorder.R;

import seekbar.ArcSeekBarGestureListener;
import seekbar.ArcSeekBarListener;

import androidx.core.content.ContextCompat;

public class ArcSeekBar extends View {
    public ArcSeekBarListener changeListener;
    /** The paint for drawing the arc. */
    public Paint arcPaint;
    /**
     * Fills the translucent halo behind the thumb, at the same radius as ringPaint.
     */
    public Paint glowPaint;
    /**
     * Strokes the thin outline around the thumb halo, with a drop shadow.
     */
    public Paint ringPaint;
    /** The paint for drawing the text. */
    public TextPaint textPaint;
    public GestureDetector gestureDetector;

    /** The arc's stroke width. */
    public float strokeWidth;
    /** The text size. */
    public float textSize;
    /** The text padding. */
    public float textPadding;
    /**
     * Radius of the thumb in pixels. It is subtracted from the arc radius in onMeasure so the
     * thumb stays inside the view, and it also sets the touch hit area.
     */
    public float thumbRadius;

    /** The arc's stroke cap. */
    public Cap strokeCap = Cap.ROUND;
    /** The arc's start angle, in degrees. */
    public int startAngle = 270;
    /** The arc's maximum degree range. */
    public int sweepAngle = 360;
    /** The arc's background color. */
    public int backgroundColor = 0xffc8c8c8;
    /** The arc's progress color. */
    public int progressColor = 0xff4feaac;
    /** The alpha scale of the background circles. */
    public float alphaScale=1;

    /** Mark the arc color as gradient or not. */
    public boolean useGradient = true;
    /**
     * Five colors for the sweep gradient, whose first and last entries match so the ring has no
     * visible seam where the gradient wraps.
     */
    public final int[] gradientColors = {0xff4feaac, 0xffa8dd51, 0xffe8d30f, 0xffa8dd51, 0xff4feaac};

    /** The max value of progress in the arc. */
    public int max = 100;
    /** The progress of the arc. */
    public int progress = 0;
    /** The progress percent of the arc. */
    public int percent;
    /** The animation duration attribute. */
    public int animationDuration = 500;
    /** The arc's text to display. */
    public String text;
    /** The text color. */
    public int textColor = 0xffffffff;
    /** Mark the percent as text or not. */
    public boolean useDefaultText = true;
    /** The arc's accent color */
    public int accentColor = 0xffe8d30f;
    /** Mark whether show the thumb at the progress arc-end. */
    public boolean showThumb = true;
    /**
     * thumbX and thumbY are the thumb's center as computed by the last onDraw, and onTouchEvent
     * reads them for its hit test. thumbStrokeWidth only enters the radius calculation in
     * onMeasure.
     */
    public float thumbX, thumbY, thumbStrokeWidth;

    /**
     * Smaller of the current width and height, recomputed each draw; it places the background
     * discs in a square anchored at the top-left corner.
     */
    public float viewSize;


    /** Whether the current touch started on the thumb. */
    public boolean touching = false;
    /** Mark whether enable to change the progress by touching. */
    public boolean touchEnabled = true;
    /** Mark whether enable gesture. */
    public boolean gestureEnabled = true;

    /**
     * centerX, centerY and radius come from onMeasure. touchSlop is the extra distance beyond
     * thumbRadius that still counts as touching the thumb. labelOffset starts at 12dp but onDraw
     * overwrites it with the measured height of the label text.
     */
    public float centerX, centerY, radius, touchSlop, labelOffset;
    public float gap;
    public SweepGradient sweepGradient;

    /**
     * Blur radius and downward offset of the shadows on the arcs and thumb.
     */
    public float shadowRadius;
    public float shadowDy;


    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcSeekBar);
        final DisplayMetrics metrics = getDisplayMetrics();

        // Defaults are given in dp/sp and converted to pixels for this display; any matching XML
        // attribute below replaces them.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, metrics);
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);

        thumbStrokeWidth = thumbRadius;
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        shadowDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

        final int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            final int index = typedArray.getIndex(i);
            if (index == R.styleable.ArcSeekBar_arcStrokeWidth) {
                strokeWidth = typedArray.getDimension(index, strokeWidth);
            } else if (index == R.styleable.ArcSeekBar_arcStrokeCap) {
                // Attribute value 1 selects BUTT and 2 selects SQUARE; any other value, including
                // the fallback 3, gives ROUND.
                final int strokeCap = typedArray.getInt(index, 3);
                switch (strokeCap) {
                    case 1:
                        this.strokeCap = Cap.BUTT;
                        break;
                    case 2:
                        this.strokeCap = Cap.SQUARE;
                        break;
                    default:
                        // Cap.ROUND is default
                        this.strokeCap = Cap.ROUND;
                        break;
                }
            } else if (index == R.styleable.ArcSeekBar_arcNormalColor) {
                backgroundColor = typedArray.getColor(index, this.backgroundColor);
            } else if (index == R.styleable.ArcSeekBar_arcProgressColor) {
                progressColor = typedArray.getColor(index, this.progressColor);
                // An explicit progress color turns off the gradient, so onDraw paints the progress
                // arc in this single color.
                useGradient = false;
            } else if (index == R.styleable.ArcSeekBar_arcStartAngle) {
                startAngle = typedArray.getInt(index, startAngle);
            } else if (index == R.styleable.ArcSeekBar_arcSweepAngle) {
                sweepAngle = typedArray.getInt(index, sweepAngle);
            } else if (index == R.styleable.ArcSeekBar_arcMax) {
                final int max = typedArray.getInt(index, this.max);
                // A zero or negative max is ignored, which keeps the later divisions by max
                // defined.
                if (max > 0) {
                    this.max = max;
                }
            } else if (index == R.styleable.ArcSeekBar_arcProgress) {
                progress = typedArray.getInt(index, progress);
            } else if (index == R.styleable.ArcSeekBar_arcDuration) {
                animationDuration = typedArray.getInt(index, animationDuration);
            } else if (index == R.styleable.ArcSeekBar_arcLabelText) {
                text = typedArray.getString(index);
            } else if (index == R.styleable.ArcSeekBar_arcLabelTextSize) {
                textSize = typedArray.getDimension(index, textSize);
            } else if (index == R.styleable.ArcSeekBar_arcLabelTextColor) {
                textColor = typedArray.getColor(index, textColor);
            } else if (index == R.styleable.ArcSeekBar_arcTickTextPadding) {
                textPadding = typedArray.getDimension(index, textPadding);
            } else if (index == R.styleable.ArcSeekBar_arcThumbStrokeWidth) {
                thumbStrokeWidth = typedArray.getDimension(index, thumbStrokeWidth);
            } else if (index == R.styleable.ArcSeekBar_arcThumbColor) {
                accentColor = typedArray.getColor(index, accentColor);
            } else if (index == R.styleable.ArcSeekBar_arcThumbRadius) {
                thumbRadius = typedArray.getDimension(index, thumbRadius);
            } else if (index == R.styleable.ArcSeekBar_arcThumbSpacing) {
                gap = typedArray.getDimension(index, gap);
            } else if (index == R.styleable.ArcSeekBar_arcShowThumb) {
                showThumb = typedArray.getBoolean(index, showThumb);
            } else if (index == R.styleable.ArcSeekBar_arcAllowableOffsets) {
                touchSlop = typedArray.getDimension(index, touchSlop);
            } else if (index == R.styleable.ArcSeekBar_arcEnableTouch) {
                touchEnabled = typedArray.getBoolean(index, true);
            } else if (index == R.styleable.ArcSeekBar_arcEnabledGesture) {
                gestureEnabled = typedArray.getBoolean(index, true);
            }
        }
        // With no label text, getText falls back to the percentage string.
        useDefaultText = TextUtils.isEmpty(text);
        typedArray.recycle();

        // Integer percent of progress over max, truncated: for example, progress 25 with max 200
        // gives 12.
        percent = (int) (progress * 100.0f / max);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint= new Paint(Paint.ANTI_ALIAS_FLAG);


        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign( Paint.Align.CENTER);

        // Touch events go to this detector from onTouchEvent only while gestureEnabled is true.
        gestureDetector = new GestureDetector(getContext(), new ArcSeekBarGestureListener(this));
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    private float getRatio() {
        // Fraction of the arc that is filled. For example, progress 30 with max 120 gives 0.25.
        return 1.0f * progress / max;
    }

    /**
     * Converts a touch point to degrees measured clockwise from startAngle. atan2 works in screen
     * coordinates, where y points down, so angles grow clockwise from the positive x axis. The
     * loop adds 360 until the value is non-negative, so a startAngle in 0..360 yields a value in
     * [0, 360). Example with startAngle 270: a point straight above the center gives -90 - 270 =
     * -360, which becomes 0; a point to the right gives 0 - 270 = -270, which becomes 90.
     */
    public final float touchAngle(final float x, final float y) {
        final float deltaX = x - centerX;
        final float deltaY = y - centerY;
        float result = (float) (Math.atan2(deltaY, deltaX) * 180 / Math.PI);
        result -= startAngle;
        for (; result < 0; result += 360) {
        }
        return result;
    }

    public final void updateProgress(int updated, boolean touch) {
        // Clamps to [0, max]. Values past the arc's end, possible when sweepAngle is under 360,
        // end up at max here.
        if (updated < 0) {
            updated = 0;
        } else if (updated > max) {
            updated = max;
        }
        this.progress = updated;
        percent = (int) (progress * 100.0f / max);

        invalidate();

        if (changeListener != null) {
            // The touch flag tells the listener whether the change came from a drag (true) or from
            // setProgress (false).
            changeListener.onProgressChanged(progress, max, touch);
        }
    }

    public final void setProgressFromTouch(final float x, final float y, final boolean internal) {
        final float touchAngle = touchAngle(x, y);
        // Maps the angle linearly onto 0..max. With max 100 and sweepAngle 360, an angle of 90
        // gives 25; with sweepAngle 270, an angle of 300 gives 111, which updateProgress clamps to
        // 100.
        int updated = Math.round((max * 1.0f / sweepAngle) * touchAngle);
        // External drags are filtered. Near the start (percent under 10), a touch that maps above
        // 90% snaps to 0, and near the end the reverse snaps to max, so crossing the start point
        // cannot wrap the value around. After that, any jump of more than 30 points from the
        // current percent is dropped. For example, 50% to 85% is ignored.
        if (!internal) {
            // Ignore jumps across the start point and large leaps
            int progress = (int) (updated * 100.0f / max);
            if (percent < 10 && progress > 90) {
                updated = 0;
            } else if (percent > 90 && progress < 10) {
                updated = max;
            }
            progress = (int) (updated * 100.0f / max);
            if (Math.abs(progress - percent) > 30)
                return;
        }
        updateProgress(updated, true);
    }




    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        arcPaint.reset();

        // The discs use the smaller side and sit at (viewSize/2, viewSize/2), not at
        // centerX/centerY, so on a non-square view they stay in the top-left square.
        viewSize=Math.min(getWidth(), getHeight());

        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.big_circle_color));
        // Each disc's alpha is a base value (50, 60, 80, 100) times alphaScale, so with alphaScale
        // 0.5 the discs get 25, 30, 40 and 50 out of 255. Smaller discs are drawn later and more
        // opaque, darkening toward the middle.
        arcPaint.setAlpha((int) (alphaScale*50));
        arcPaint.setStyle(Paint.Style. FILL);
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2, arcPaint);


        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.big_circle_color));
        arcPaint.setAlpha((int) (alphaScale*60));
        arcPaint.setStyle(Paint.Style. FILL);
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2.4f, arcPaint);


        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.big_circle_color));
        arcPaint.setAlpha((int) (alphaScale*80));
        arcPaint.setStyle(Paint.Style. FILL);
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 3, arcPaint);


        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.big_circle_color));
        arcPaint.setAlpha((int) (alphaScale*100));
        arcPaint.setStyle(Paint.Style. FILL);
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 4, arcPaint);

        arcPaint.reset();

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setShadowLayer(this.shadowRadius, 0, this.shadowDy, Color.BLACK);
        arcPaint.setStrokeWidth(strokeWidth);
        // The shader is cleared so the background arc uses plain backgroundColor even after a
        // previous draw set the gradient. A backgroundColor of 0 skips that arc.
        arcPaint.setShader(null);
        arcPaint.setStrokeCap(strokeCap);
        final float diameter = radius * 2;
        final float x = centerX - radius;
        final float y = centerY - radius;
        final RectF rectF = new RectF(x, y, x + diameter, y + diameter);
        if (backgroundColor != 0) {
            arcPaint.setColor(backgroundColor);
            canvas.drawArc(rectF, this.startAngle, this.sweepAngle, false, arcPaint);
        }
        // sweepGradient is created in onMeasure, so before the first measure the progress arc
        // falls back to progressColor.
        if (this.useGradient && this.sweepGradient != null) {
            arcPaint.setShader(this.sweepGradient);
        } else {
            arcPaint.setColor(this.progressColor);
        }

        final float ratio = getRatio();
        // With zero progress no progress arc is drawn at all.
        if (ratio != 0) {
            canvas.drawArc(rectF, this.startAngle, this.sweepAngle * ratio, false, arcPaint);
        }


        arcPaint.reset();


        arcPaint.setStrokeWidth(2);
        arcPaint.setColor(Color.WHITE);

        // The label size is measured from the text "1x" and stored in labelOffset, which then sets
        // both the inset of every corner label and the length of its diagonal tick line.
        Rect bounds = new Rect();
        textPaint.getTextBounds("1x", 0, "1x".length(), bounds);
        int textHeight = bounds.height();
        textHeight=(int) (labelOffset=textHeight);

        textPaint.setTextSize(textSize);
        canvas.drawText("1x", textHeight, textHeight, textPaint);

        canvas.drawLine(textHeight + labelOffset, textHeight + labelOffset / 2, textHeight + labelOffset + labelOffset, textHeight + labelOffset / 2 + labelOffset, arcPaint);

        canvas.drawText("3x", getWidth() - labelOffset, getHeight() - labelOffset, textPaint);

        arcPaint.setStrokeWidth(2);
        canvas.drawLine(getWidth() - labelOffset - labelOffset, getHeight() - labelOffset - labelOffset, getWidth() - labelOffset - labelOffset - labelOffset, getHeight() - labelOffset - labelOffset - labelOffset, arcPaint);

        canvas.drawText("0x", labelOffset, getHeight() - labelOffset, textPaint);
        canvas.drawLine(labelOffset + labelOffset, getHeight() - labelOffset - labelOffset, labelOffset + labelOffset + labelOffset, getHeight() - labelOffset - labelOffset - labelOffset, arcPaint);

        canvas.drawText("2x", getWidth() - labelOffset, labelOffset, textPaint);
        canvas.drawLine(getWidth() - labelOffset - labelOffset, labelOffset+labelOffset/2, getWidth() - labelOffset - labelOffset - labelOffset, labelOffset+labelOffset/2+labelOffset, arcPaint);

        // draw the thumb at progress arc-end
        if (this.showThumb) {
            // Switches the view to a software layer. On Android versions before API 28,
            // hardware-accelerated canvases draw setShadowLayer shadows only for text, so the
            // thumb and ring shadows need this.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            arcPaint.reset();
            arcPaint.setShadowLayer(this.shadowRadius, 0, this.shadowDy, Color.BLACK);
            arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.seek_bar_color));
            arcPaint.setStyle(Paint.Style.FILL);
            arcPaint.setStrokeWidth(0);


            glowPaint.reset();

            glowPaint.setAntiAlias(true);
            glowPaint.setColor(ContextCompat.getColor(getContext(), R.color.seek_bar_color_alpha_85));
            glowPaint.setStyle(Paint.Style.FILL);
            glowPaint.setStrokeWidth(0);


            ringPaint.reset();

            ringPaint.setShadowLayer(this.shadowRadius, 0, this.shadowDy, Color.BLACK);
            ringPaint.setAntiAlias(true);
            ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.seek_bar_color));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2);



            // The thumb sits at the end of the progress arc: for example, startAngle 270 with
            // sweepAngle 360 and ratio 0.25 gives 360 degrees, which puts the thumb directly right
            // of the center.
            float progressAngle = this.startAngle + this.sweepAngle * getRatio();
            thumbX = (float) (this.centerX + this.radius * Math.cos(Math.toRadians(progressAngle)));
            thumbY = (float) (this.centerY + this.radius * Math.sin(Math.toRadians(progressAngle)));

            // Draws the halo first, then a solid core a third of thumbRadius wide, then the
            // outline ring at the halo's radius on top.
            canvas.drawCircle(thumbX, thumbY, this.thumbRadius/1.2f,glowPaint);
            canvas.drawCircle(thumbX, thumbY, this.thumbRadius/3,arcPaint);
            canvas.drawCircle(thumbX, thumbY, this.thumbRadius/1.2f, ringPaint);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final DisplayMetrics metrics = getDisplayMetrics();
        // Falls back to 200dp on an axis whose size is UNSPECIFIED; AT_MOST caps that default at
        // the offered size, and EXACTLY uses the offered size as is.
        final int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, metrics);
        int width = defaultSize;
        int height = defaultSize;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(defaultSize, widthSize);
                break;
            default:
                break;
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(defaultSize, heightSize);
                break;
            default:
                break;
        }
        // The center shifts by half the difference between opposite paddings, so it stays in the
        // middle of the padded area.
        centerX = (width + getPaddingLeft() - getPaddingRight()) / 2.0f;
        centerY = (height + getPaddingTop() - getPaddingBottom()) / 2.0f;
        // The radius uses only the width, minus the larger padding sum and the larger of the two
        // stroke widths, halved, minus thumbRadius. For example, width 600 with no padding,
        // strokes of 36 and 24 and thumbRadius 24 gives (600 - 36) / 2 - 24 = 258.
        radius = (width - Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom())
                - Math.max(this.strokeWidth, this.thumbStrokeWidth)) / 2.0f - thumbRadius;
        // The gradient is rebuilt on each measure because it is tied to the current center.
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    float y = event.getY();
                    float distance = (float) Math.sqrt(Math.pow(this.thumbX - x, 2) + Math.pow(this.thumbY - y, 2));
                    // A drag counts only if it starts within thumbRadius + touchSlop of the last
                    // drawn thumb center; otherwise later MOVE events are ignored.
                    this.touching = distance <= this.thumbRadius + touchSlop;
                    if (changeListener != null) {
                        changeListener.onTouchDown();
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touching) {
                        setProgressFromTouch(event.getX(), event.getY(), false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Allows the parent to intercept touch events again once the gesture ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (changeListener != null) {
                        changeListener.onTouchUp();
                    }
                    touching = false;
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        boolean sd = false;
        if (gestureEnabled) {
            // The gesture detector gets every event, including those the drag logic above already
            // handled.
            gestureDetector.onTouchEvent(event);
            sd = true;
        }
        // The event is consumed whenever touch or gestures are enabled, so super.onTouchEvent only
        // runs when both are off.
        if (sd || touchEnabled || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    public int getMax() {
        return this.max;
    }

    /**
     * Non-positive values are ignored. progress is kept within the new max and percent follows it.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            this.progress = Math.min(this.progress, max);
            percent = (int) (progress * 100.0f / max);
            invalidate();
        }
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int updated) {
        // Programmatic changes are clamped and reported with touch set to false, which bypasses
        // the wrap and jump filters of setProgressFromTouch.
        updateProgress(updated,false);
    }


    public String getText() {
        // Returns either the truncated percent with a "%" sign, for example "12%", or the label
        // text from XML.
        return useDefaultText ? percent + "%" : text;
    }

    public void setOnChangeListener(ArcSeekBarListener listener) {
        this.changeListener = listener;
    }
    public void setScaleAlpha(final float alpha) {
        Log.d("alphaissue", "progress" + alpha);


        // Values under 0.2 are stored as 0.2 and the method returns without calling invalidate, so
        // the new alpha appears only on the next redraw.
        if(alpha<0.2) {
            alphaScale=0.2f;
            return;
        }


        alphaScale=alpha;
        invalidate();
    }

}
