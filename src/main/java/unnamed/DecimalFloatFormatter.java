package unnamed;

import java.text.DecimalFormat;

public final class DecimalFloatFormatter extends FloatFormatter {
    public DecimalFormat format;

    public DecimalFloatFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    @Override // unnamed.FloatFormatter
    public final String format(float value) {
        return this.format.format(value);
    }

    public final void setDecimalPlaces(int decimalPlaces) {
        StringBuffer fraction = new StringBuffer();
        for (int place = 0; place < decimalPlaces; place++) {
            if (place == 0) {
                fraction.append(".");
            }
            fraction.append("0");
        }
        this.format = new DecimalFormat("###,###,###,##0" + fraction.toString());
    }
}
