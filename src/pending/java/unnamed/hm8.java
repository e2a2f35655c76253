/*
 * Wraps a WindowInsetsCompat2 and answers each query with a neutral value: empty rect lists,
 * InsetsFactory.NONE, false or null, and setters that do nothing. j, l and n all return m, so a
 * subclass that overrides m changes all three. A static block picks an InsetsConsumer subclass by
 * SDK level and derives the shared constant b from it. equals and hashCode depend only on s, r, m,
 * k and g, never on the wrapped a.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class hm8 {
    public static final WindowInsetsCompat2 b;
    public final WindowInsetsCompat2 a;

    static {
        InsetsConsumer insetsConsumer;
        // The highest level reached wins: 36, 35, 34, 31, 30 and 29 each get their own consumer,
        // and anything below 29 gets InsetsConsumerBase.
        if (Build.VERSION.SDK_INT >= 36) {
            insetsConsumer = new InsetsConsumerApi36();
        } else {
            if (Build.VERSION.SDK_INT >= 35) {
                insetsConsumer = new InsetsConsumerApi35();
            } else {
                if (Build.VERSION.SDK_INT >= 34) {
                    insetsConsumer = new InsetsConsumerApi34();
                } else {
                    if (Build.VERSION.SDK_INT >= 31) {
                        insetsConsumer = new InsetsConsumerApi31();
                    } else {
                        if (Build.VERSION.SDK_INT >= 30) {
                            insetsConsumer = new InsetsConsumerApi30();
                        } else {
                            if (Build.VERSION.SDK_INT >= 29) {
                                insetsConsumer = new InsetsConsumerApi29();
                            } else {
                                insetsConsumer = new InsetsConsumerBase();
                            }
                        }
                    }
                }
            }
        }

        // Goes from the chosen consumer's stable impl through a() and b(), taking the impl of each
        // result, and stores the final impl's c() in b.
        hm8 impl = insetsConsumer.getStableImpl().impl.a().impl.b().impl;
        b = impl.c();
    }

    public hm8(WindowInsetsCompat2 windowInsetsCompat2) {
        this.a = windowInsetsCompat2;
    }

    public WindowInsetsCompat2 a() {
        return this.a;
    }

    public void d(View view) {
    }

    public void o(View view) {
    }

    public List<Rect> e(int i) {
        return Collections.emptyList();
    }

    public List<Rect> f(int i) {
        return Collections.emptyList();
    }

    public f82 g() {
        return null;
    }

    public InsetsFactory h(int i) {
        return InsetsFactory.NONE;
    }

    /**
     * A mask with bit 8 set reports a failure and returns null, e.g. i(9); other masks, e.g. i(7),
     * get NONE.
     */
    public InsetsFactory i(int i) {
        if ((i & 8) != 0) {
            ErrorReporter.fail("Unable to query the maximum insets for IME");
            return null;
        }
        return InsetsFactory.NONE;
    }

    public InsetsFactory j() {
        return m();
    }

    public InsetsFactory k() {
        return InsetsFactory.NONE;
    }

    public InsetsFactory l() {
        return m();
    }

    public InsetsFactory m() {
        return InsetsFactory.NONE;
    }

    public InsetsFactory n() {
        return m();
    }

    public void x(int i) {
    }

    public void t(InsetsBuilder insetsBuilder) {
    }

    public void u(InsetsFactory[] insetsArr) {
    }

    public void v(WindowInsetsCompat2 windowInsetsCompat) {
    }

    public void w(InsetsFactory insetsFactory) {
    }

    public void y(Rect[][] rectArr) {
    }

    public void z(Rect[][] rectArr) {
    }

    public WindowInsetsCompat2 c() {
        return this.a;
    }

    public WindowInsetsCompat2 b() {
        return this.a;
    }

    public void p() {
    }

    /**
     * The four offsets are ignored; every call returns the shared constant b.
     */
    public WindowInsetsCompat2 q(int i, int i2, int i3, int i4) {
        return b;
    }

    public boolean s() {
        return false;
    }

    public boolean r() {
        return false;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject instanceof hm8) {
            hm8 other = (hm8) anObject;
            // Instances that give the same five answers are equal even when they wrap different
            // values.
            if (s() == other.s() && r() == other.r()
                    && Objects.equals(m(), other.m())
                    && Objects.equals(k(), other.k())
                    && Objects.equals(g(), other.g())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(s(), r(), m(),
                k(), g());
    }
}
