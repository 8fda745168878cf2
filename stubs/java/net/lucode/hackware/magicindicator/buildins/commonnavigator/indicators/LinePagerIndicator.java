// Stand-in for MagicIndicator (commonnavigator.indicators.LinePagerIndicator): a rounded line along the
// bottom under the selected title, sliding with the pager. Written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only the match-edge and wrap-content modes exist here, with no interpolators or x/y offsets,
 * unlike the library, which also has MODE_EXACTLY with a set line width.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text only. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Integer> mColors = new ArrayList<>();
    private List<View> mTitleViews = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mRoundRadius;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews.isEmpty() || mPosition < 0 || mPosition >= mTitleViews.size()) {
            return;
        }
        float[] current = edges(mTitleViews.get(mPosition));
        float[] next = mPosition + 1 < mTitleViews.size() ? edges(mTitleViews.get(mPosition + 1)) : current;
        float left = current[0] + (next[0] - current[0]) * mPositionOffset;
        float right = current[1] + (next[1] - current[1]) * mPositionOffset;
        if (right <= left) {
            return;
        }
        // The colour switches with the position instead of blending, unlike the library, which
        // mixes the current and next colours by the scroll offset.
        mPaint.setColor(mColors.isEmpty() ? 0xff000000 : mColors.get(mPosition % mColors.size()));
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float[] edges(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        if (mMode == MODE_WRAP_CONTENT) {
            if (title instanceof TextView) {
                TextView textView = (TextView) title;
                float textWidth = textView.getPaint().measureText(textView.getText().toString());
                float center = left + textView.getPaddingLeft()
                        + (title.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight()) / 2f;
                return new float[]{center - textWidth / 2f, center + textWidth / 2f};
            }
            return new float[]{left + title.getPaddingLeft(), right - title.getPaddingRight()};
        }
        return new float[]{left, right};
    }
}
