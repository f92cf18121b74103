/*
 * Draws a compass dial with one numbered marker per azimuth in azimuti, in degrees clockwise from
 * the top, and lets the user drag the active marker around the ring. onDraw reads azimuti and
 * aktivna, and onTouchEvent writes them. A press selects a marker or moves the active one, and a
 * move drags it. On release a value rounded to a tenth of a degree goes to naNova when the list is
 * empty, or to naZaklep for the active marker. touchAngle and pointX/pointY convert between touch
 * positions and angles on the circle of radius() around the centre.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AzimuthDialView extends View {
    public final Paint activeFill;
    public final Paint activeStroke;
    /**
     * Index into azimuti of the highlighted marker; -1 means none, and every read checks it
     * against the list bounds first.
     */
    public int aktivna;
    public final ArrayList azimuti;
    public final Paint fillPaint;
    /**
     * Screen density, used to turn the dp sizes below into pixels.
     */
    public final float gostota;
    public final Paint inactiveFill;
    public final Paint labelPaint;
    public final Paint markerStroke;
    public Function1 naNova;
    public Function2 naZaklep;
    public final Paint ringPaint;
    public final Paint tickPaint;
    /**
     * Side of the square view in pixels, 250dp, so at density 2 it is 500.
     */
    public final int velikost;

    public AzimuthDialView(Context ctx) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.azimuti = new ArrayList();
        this.aktivna = -1;
        float f = getResources().getDisplayMetrics().density;
        this.gostota = f;
        this.velikost = (int) (f * 250);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used for every paint here.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(f * 2.0f);
        paint.setColor(-16777216);
        this.ringPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(872415231);
        this.fillPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setColor(-16777216);
        this.tickPaint = paint3;
        Paint paint4 = new Paint(1);
        paint4.setColor(-16777216);
        paint4.setTextAlign(Paint.Align.CENTER);
        paint4.setFakeBoldText(true);
        paint4.setTextSize(f * 13.0f);
        this.labelPaint = paint4;
        Paint paint5 = new Paint(1);
        paint5.setStyle(Paint.Style.FILL);
        paint5.setColor(-4179669);
        this.activeFill = paint5;
        Paint paint6 = new Paint(1);
        paint6.setStyle(Paint.Style.FILL);
        paint6.setColor(-8774628);
        this.inactiveFill = paint6;
        Paint paint7 = new Paint(1);
        paint7.setStyle(Paint.Style.STROKE);
        paint7.setStrokeWidth(3.0f * f);
        paint7.setColor(-1);
        this.markerStroke = paint7;
        Paint paint8 = new Paint(1);
        paint8.setStyle(Paint.Style.STROKE);
        paint8.setStrokeWidth(3.0f * f);
        paint8.setColor(-11264);
        this.activeStroke = paint8;
    }

    /**
     * Gives 0 at the top, growing clockwise: atan2 takes dx first and the negated dy because
     * screen y grows downward, and adding 360 then taking the remainder maps the result into 0 up
     * to 360. A touch straight right gives atan2(dx, 0) = 90; straight left gives -90, which
     * becomes 270.
     */
    public final float touchAngle(MotionEvent e) {
        return (float) ((Math.toDegrees(Math.atan2(e.getX() - (getWidth() / 2.0f), -(e.getY() - (getHeight() / 2.0f)))) + 360.0d) % 360.0d);
    }

    /**
     * Inverse of touchAngle: the x of the point at angle a on the dial circle, so a = 90 lands at
     * the centre x plus the radius.
     */
    public final float pointX(float a) {
        return ((getWidth() / 2.0f) + (((float) Math.sin(Math.toRadians(a))) * radius()));
    }

    /**
     * Subtracts the cosine because screen y grows downward, so a = 0 lands radius() above the
     * centre.
     */
    public final float pointY(float a) {
        return ((getHeight() / 2.0f) - (((float) Math.cos(Math.toRadians(a))) * radius()));
    }

    /**
     * Leaves a 24dp margin inside half the width for the letters at radius plus 14dp and the 12dp
     * marker circles; it uses width only, which onMeasure keeps equal to height.
     */
    public final float radius() {
        return (getWidth() / 2.0f) - (this.gostota * 24);
    }

    @Override // android.view.View
    public final void onDraw(Canvas cv) {
        Intrinsics.checkNotNullParameter(cv, "cv");
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float r = radius();
        cv.drawCircle(cx, cy, r, this.fillPaint);
        cv.drawCircle(cx, cy, r, this.ringPaint);
        E2.a_2 ticks = y.c_2.i0(y.c_2.k0(0, 360), 30);
        Paint tick = this.tickPaint;
        float g = this.gostota;
        int deg = ticks.L;
        int last = ticks.M;
        int step = ticks.N;
        // The loop runs only when the range is non-empty for the sign of its step, and it exits on
        // deg == last, so last has to be reached exactly by stepping.
        if (step > 0 && deg <= last || step < 0 && last <= deg) {
            while (true) {
                // every 90 degrees a longer and thicker tick
                int rem = deg % 90;
                float len = (rem == 0 ? 16.0f : 9.0f) * g;
                tick.setStrokeWidth((rem == 0 ? 2.0f : 1.0f) * g);
                double angle = deg;
                float sin = (float) Math.sin(Math.toRadians(angle));
                float cos = (float) Math.cos(Math.toRadians(angle));
                float inner = r - len;
                cv.drawLine(sin * r + cx, cy - cos * r, sin * inner + cx, cy - cos * inner, tick);
                if (deg == last) {
                    break;
                }
                deg += step;
            }
        }
        Pair[] labels = new Pair[4];
        labels[0] = new Pair("N", Integer.valueOf(0));
        labels[1] = new Pair("E", Integer.valueOf(90));
        labels[2] = new Pair("S", Integer.valueOf(180));
        labels[3] = new Pair("W", Integer.valueOf(270));
        Iterator iterator = l2.k_2.m0(labels).iterator();
        Paint label;
        while (true) {
            boolean hasNext = iterator.hasNext();
            label = this.labelPaint;
            if (!hasNext) {
                break;
            }
            Pair pair = (Pair) iterator.next();
            String text = (String) pair.getFirst();
            double angle = ((Number) pair.getSecond()).intValue();
            float sin = (float) Math.sin(Math.toRadians(angle));
            float cos = (float) Math.cos(Math.toRadians(angle));
            // Letters sit 14dp outside the ring; the extra 5dp on y lowers the text baseline so
            // the glyphs sit roughly centred on that point.
            float dist = 14 * g + r;
            cv.drawText(text, sin * dist + cx, 5 * g + (cy - dist * cos), label);
        }
        int index = 0;
        for (Object o : this.azimuti) {
            int number = index + 1;
            if (index < 0) {
                l2.k_2.p0();
                throw null;
            }
            float azimut = ((Number) o).floatValue();
            // tickPaint is shared with the tick loop, so its width is set again for each marker's
            // spoke.
            tick.setStrokeWidth(1.5f * g);
            cv.drawLine(cx, cy, pointX(azimut), pointY(azimut), tick);
            float px = pointX(azimut);
            float py = pointY(azimut);
            float markerRadius = 12.0f * g;
            // The active marker gets the active fill and stroke; every other marker gets
            // inactiveFill and markerStroke.
            cv.drawCircle(px, py, markerRadius, index == this.aktivna ? this.activeFill : this.inactiveFill);
            cv.drawCircle(pointX(azimut), pointY(azimut), markerRadius, index == this.aktivna ? this.activeStroke : this.markerStroke);
            String text = String.valueOf(number);
            float tx = pointX(azimut);
            float ty = 5 * g + pointY(azimut);
            // labelPaint is switched for the number, then set back to its constructor color
            // because the compass letters reuse it on the next draw.
            label.setColor(-1);
            cv.drawText(text, tx, ty, label);
            label.setColor(-16777216);
            index = number;
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always asks for a velikost by velikost square.
        int size = this.velikost;
        setMeasuredDimension(size, size);
    }

    public final List<Float> getAzimuti() {
        return this.azimuti;
    }

    public final Function2 getNaZaklep() {
        return this.naZaklep;
    }

    public final Function1 getNaNova() {
        return this.naNova;
    }

    public final int getVelikost() {
        return this.velikost;
    }

    public final int getAktivna() {
        return this.aktivna;
    }

    public final void setNaZaklep(Function2 function2) {
        this.naZaklep = function2;
    }

    public final void setNaNova(Function1 function1) {
        this.naNova = function1;
    }

    public final void setAktivna(int i) {
        this.aktivna = i;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Masking with 255 (MotionEvent.ACTION_MASK) gives the action: 0 is down, 1 is up, 2 is
        // move; any other action goes to the superclass.
        int action = e.getAction() & 255;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return super.onTouchEvent(e);
                }
                // On move, the active azimuth follows the finger unrounded; rounding happens only
                // on release.
                int size = this.azimuti.size();
                int i = this.aktivna;
                if (i >= 0 && i < size) {
                    this.azimuti.set(i, Float.valueOf(touchAngle(e)));
                    invalidate();
                }
                return true;
            }
            if (this.azimuti.isEmpty()) {
                Function1 function1 = this.naNova;
                if (function1 != null) {
                    function1.invoke(Float.valueOf(Math.round(touchAngle(e) * 10) / 10.0f));
                }
            } else {
                int size2 = this.azimuti.size();
                int i2 = this.aktivna;
                if (i2 >= 0 && i2 < size2) {
                    Function2 function2 = this.naZaklep;
                    if (function2 != null) {
                        // Rounds to one decimal and wraps 360 to 0: 359.96 becomes round(3599.6) =
                        // 3600, divided by 10 gives 360.0, and % 360 gives 0.0.
                        function2.invoke(Integer.valueOf(i2), Float.valueOf((Math.round(((Number) this.azimuti.get(this.aktivna)).floatValue() * 10) / 10.0f) % 360.0f));
                    }
                }
            }
            // Calls the superclass performClick so click listeners and accessibility see the
            // gesture.
            super.performClick();
            return true;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops ancestors such as scroll containers from intercepting the rest of this drag.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // look for a marker under the finger
        Iterator it = new E2.c_2(0, this.azimuti.size() - 1, 1).iterator();
        Object obj;
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            int intValue = ((Number) obj).intValue();
            // A marker counts as hit within 22dp of its centre, wider than its 12dp circle; the
            // loop stops at the first matching index.
            if (Math.hypot(e.getX() - pointX(((Number) this.azimuti.get(intValue)).floatValue()), e.getY() - pointY(((Number) this.azimuti.get(intValue)).floatValue())) < this.gostota * 22) {
                break;
            }
        }
        Integer num = (Integer) obj;
        if (num != null) {
            this.aktivna = num.intValue();
            invalidate();
            return true;
        }
        if (Math.hypot(e.getX() - (getWidth() / 2.0f), e.getY() - (getHeight() / 2.0f)) < this.gostota * 24) {
            // A press within 24dp of the centre returns false, so the view does not take this
            // gesture and receives none of its later move or up events.
            return false;
        }
        int size3 = this.azimuti.size();
        int i3 = this.aktivna;
        // A press elsewhere on the dial jumps the active marker, if there is one, to the touched
        // angle.
        if (i3 >= 0 && i3 < size3) {
            this.azimuti.set(i3, Float.valueOf(touchAngle(e)));
            invalidate();
        }
        return true;
    }

    @Override // android.view.View
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
