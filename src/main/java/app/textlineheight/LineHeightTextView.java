/*
 * A text view that also takes its line height from styles. At construction it prefers a line
 * height set in the view's own attributes over one from its text appearance, and setTextAppearance
 * applies the line height of a style set later. Both paths share readLineHeight, which resolves
 * theme references and returns -1 when nothing is found. The feature flag, on by default, turns
 * the whole step off.
 */
package app.textlineheight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.internal.measurement.w4_2;
import com.evnovio.petralex.R;

import app.styleable.LineHeightAttrs;
import app.theme.FeatureFlags;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        super(w4_2.r(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);

        Context themedContext = getContext();
        // Look for a line height in the view's own attributes; only if there is none, apply the one from its text appearance.
        if (FeatureFlags.isEnabled(themedContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme currentTheme = themedContext.getTheme();
            int[] lineHeightAttrs = LineHeightAttrs.textViewAttrs;

            TypedArray viewStylesForLineHeightLookup =
                    currentTheme.obtainStyledAttributes(attrs, lineHeightAttrs, android.R.attr.textViewStyle, 0);
            // Indices 1 and 2 of textViewAttrs are tried in order; index 0, the text appearance,
            // is read below only when both give -1.
            int textViewLineHeight =
                    readLineHeight(themedContext, viewStylesForLineHeightLookup, 1, 2);
            // Each TypedArray is recycled as soon as its values are read, so the styles are
            // obtained again for the second read.
            viewStylesForLineHeightLookup.recycle();

            boolean hasTextViewLineHeight = textViewLineHeight != -1;
            if (!hasTextViewLineHeight) {
                viewStylesForLineHeightLookup =
                        currentTheme.obtainStyledAttributes(
                                attrs, lineHeightAttrs, android.R.attr.textViewStyle, 0);
                int textAppearance =
                        viewStylesForLineHeightLookup.getResourceId(
                                0, -1);
                viewStylesForLineHeightLookup.recycle();

                boolean hasTextAppearance = textAppearance != -1;
                if (hasTextAppearance) {
                    applyLineHeight(textAppearance, currentTheme);
                }
            }
        }
    }

    /**
     * Returns the first non-negative pixel size among the given indices, or -1 if none is set.
     * Example: index 1 unset gives -1, so index 2 is tried; if it holds 24px, the loop stops with
     * 24.
     */
    public static int readLineHeight(
            Context context, TypedArray styles, int... attributes) {
        int lineHeight = -1;

        for (int i = 0; i < attributes.length && lineHeight < 0; i++) {
            int attr = attributes[i];
            TypedValue attributeValue = new TypedValue();
            boolean hasAttribute = styles.getValue(attr, attributeValue);

            // A TYPE_ATTRIBUTE value holds the referenced attribute id in data; resolving it
            // through the context's theme gives the actual dimension.
            if (hasAttribute && attributeValue.type == TypedValue.TYPE_ATTRIBUTE) {
                int individualLineHeightRef =
                        attributeValue.data;
                TypedArray individualLineHeightStyle =
                        context
                                .getTheme()
                                .obtainStyledAttributes(new int[] {individualLineHeightRef});
                lineHeight = individualLineHeightStyle.getDimensionPixelSize(
                        0, -1);
                individualLineHeightStyle.recycle();
            } else {
                lineHeight = styles.getDimensionPixelSize(attr, -1);
            }
        }

        return lineHeight;
    }

    public final void applyLineHeight(int textAppearance, Resources.Theme currentTheme) {
        TypedArray textAppearanceStyles =
                currentTheme.obtainStyledAttributes(textAppearance, LineHeightAttrs.textAppearanceAttrs);
        int lineHeight =
                readLineHeight(getContext(), textAppearanceStyles, 1, 2);
        textAppearanceStyles.recycle();

        // A line height of 0 is still applied; only the -1 not-found result is skipped.
        boolean hasLineHeight = lineHeight >= 0;
        if (hasLineHeight) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int lineHeightTextAppearance) {
        super.setTextAppearance(context, lineHeightTextAppearance);

        // Also try to set line height if the text appearance provides it (after setting it on the
        // underlying Android view).
        if (FeatureFlags.isEnabled(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme currentTheme = context.getTheme();
            // Unlike the constructor, this applies the appearance's line height even when the
            // view's own attributes already set one.
            applyLineHeight(lineHeightTextAppearance, currentTheme);
        }
    }
}
