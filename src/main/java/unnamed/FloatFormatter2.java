package unnamed;

import java.text.DecimalFormat;

public final class FloatFormatter2 extends FloatFormatter {
    public DecimalFormat format;

    public FloatFormatter2(int i) {
        setDecimalPlaces(i);
    }

    @Override // unnamed.FloatFormatter
    public final String format(float f) {
        return this.format.format(f);
    }

    public final void setDecimalPlaces(int i) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 == 0) {
                stringBuffer.append(".");
            }
            stringBuffer.append("0");
        }
        this.format = new DecimalFormat("###,###,###,##0" + stringBuffer.toString());
    }
}
