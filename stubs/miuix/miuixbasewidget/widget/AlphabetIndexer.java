// Stand-in for the miuix AlphabetIndexer widget (not served): draws the section letters of its
// SectionIndexer in a vertical strip and reports the list position of the touched section to its
// listener.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

public class AlphabetIndexer extends View {

    /** Told the list position of the section under the finger. */
    public interface b {
        void a(int position);
    }

    public SectionIndexer sectionIndexer;
    public b listener;
    public int touchedSection = -1;
    /** The list's last RecyclerView scroll state, as told through b(int). */
    public int listScrollState;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphabetIndexer(Context context) {
        this(context, null);
    }

    public AlphabetIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setSectionIndexer(SectionIndexer indexer) {
        this.sectionIndexer = indexer;
        invalidate();
    }

    public void a(b listener) {
        this.listener = listener;
    }

    /** Told that the list scrolled; redraws so the strip stays in step with the list. */
    public void e() {
        invalidate();
    }

    /** Told the list's new scroll state. */
    public void b(int scrollState) {
        this.listScrollState = scrollState;
    }

    public Object[] getSections() {
        Object[] sections = sectionIndexer == null ? null : sectionIndexer.getSections();
        return sections == null ? new Object[0] : sections;
    }

    /** The section drawn at height y, clamped to the first and last one; -1 when there is none. */
    public int sectionAt(float y) {
        int count = getSections().length;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (count == 0 || height <= 0) {
            return -1;
        }
        int section = (int) ((y - getPaddingTop()) * count / height);
        return Math.max(0, Math.min(count - 1, section));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = getSections();
        if (sections.length == 0) {
            return;
        }
        float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < sections.length; i++) {
            float centerY = getPaddingTop() + slot * i + slot / 2f;
            canvas.drawText(String.valueOf(sections[i]), x, centerY + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int section = sectionAt(event.getY());
                if (section != -1 && section != touchedSection) {
                    touchedSection = section;
                    if (listener != null) {
                        listener.a(sectionIndexer.getPositionForSection(section));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedSection = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
