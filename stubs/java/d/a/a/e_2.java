// Stand-in for the showcase library's view: a dark overlay over the whole window with a text
// next to a target view, which it circles; a tap anywhere dismisses it.
package d.a.a;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import d.a.a.o.b_2;

public class e_2 extends FrameLayout {
    private final Activity activity;
    private final View target;
    private final b_2 listener;
    private final String id;
    private final TextView contentView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float ringX;
    private float ringY;
    private float ringRadius;

    e_2(a_2 builder) {
        super(builder.activity);
        activity = builder.activity;
        target = builder.target;
        listener = builder.v;
        id = idOf(builder.target);
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(0xCC000000);
        setWillNotDraw(false);
        setOnClickListener(v -> hide());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.WHITE);
        contentView = new TextView(activity);
        contentView.setText(builder.content);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        int padding = Math.round(24 * density);
        contentView.setPadding(padding, padding, padding, padding);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static String idOf(View target) {
        if (target != null && target.getId() != View.NO_ID) {
            try {
                return target.getResources().getResourceEntryName(target.getId());
            } catch (Resources.NotFoundException ignored) {
                // falls back to the plain id
            }
        }
        return "showcase";
    }

    /** Shows the showcase over the activity's window. */
    public void f() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.a(id);
        }
    }

    private void hide() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(this);
        if (listener != null) {
            listener.b(id);
        }
    }

    /** Puts the text below the target when it is in the upper half, else above; centred without one. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float y = (getHeight() - contentView.getHeight()) / 2f;
        ringRadius = 0;
        if (target != null && target.isAttachedToWindow()) {
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(at);
            int top = at[1] - own[1];
            int bottom = top + target.getHeight();
            ringX = at[0] - own[0] + target.getWidth() / 2f;
            ringY = (top + bottom) / 2f;
            ringRadius = Math.max(target.getWidth(), target.getHeight()) * 0.75f;
            y = ringY < getHeight() / 2f ? ringY + ringRadius : ringY - ringRadius - contentView.getHeight();
        }
        contentView.setY(Math.max(0, Math.min(y, getHeight() - contentView.getHeight())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ringRadius > 0) {
            canvas.drawCircle(ringX, ringY, ringRadius, ringPaint);
        }
    }

    public static class a_2 {
        public int i;
        public int j_2;
        public int k;
        public int n;
        /** The listener. */
        public b_2 v;
        private final Activity activity;
        private View target;
        private String content;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        /** The view to point at (may be null). */
        public a_2 a(View target) {
            this.target = target;
            return this;
        }

        /** The text. */
        public a_2 a(String content) {
            this.content = content;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
