/*
 * A converter that takes a Resources object and returns a Boolean saying whether its configuration
 * is in night mode.
 */
package unnamed;

import android.content.res.Resources;

public final class NightModeCheck extends LambdaBase implements Converter
{
    public static final NightModeCheck INSTANCE = new NightModeCheck(1);

    public NightModeCheck(int arity)
    {
        super(arity);
    }

    @Override
    public final Object convert(Object input)
    {
        Resources resources = (Resources) input;
        resources.getClass();
        // 0x30 masks the night-mode bits and 32 means night, so both the "not night" and
        // "undefined" states give false.
        return (resources.getConfiguration().uiMode & 0x30) == 32;
    }
}
