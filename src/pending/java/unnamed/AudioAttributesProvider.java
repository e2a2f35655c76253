/*
 * Builds one AudioAttributes object on first request and caches it in the shared INSTANCE, so
 * later calls return that same object. The builder sets content type, flags and usage, then adds
 * settings through helper classes on API 29 and 32 and up. Equality depends on class alone, which
 * matches the constant hash code.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Build;

public final class AudioAttributesProvider
{
    public static final AudioAttributesProvider INSTANCE = new AudioAttributesProvider();

    public AudioAttributes audioAttributes;

    static
    {
        // Triggers initialization of the media module.
        String moduleName = MediaModule.name;
    }

    public final AudioAttributes getAudioAttributes()
    {
        AudioAttributes attr = audioAttributes;
        if (attr == null)
        {
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(0)
                .setFlags(0)
                .setUsage(1);
            int version = Build.VERSION.SDK_INT;
            // The two version checks are independent, so on API 32 and above both blocks run.
            if (version >= 29)
            {
                detachViewGroup.setAllowedCapturePolicy(builder);
                detachViewGroup.setHapticChannelsMuted(builder);
            }
            if (version >= 32)
            {
                AudioAttributesApi32.setSpatializationBehavior(builder);
                AudioAttributesApi32.setIsContentSpatialized(builder);
            }
            attr = builder.build();
            // Caching here means later calls skip the build and return this object.
            audioAttributes = attr;
        }
        return attr;
    }

    public AudioAttributesProvider() {}

    @Override
    public final boolean equals(Object other)
    {
        return this == other
            || other != null
            && getClass() == other.getClass()
            && other instanceof AudioAttributesProvider;
    }

    @Override
    public final int hashCode()
    {
        return -436042064;
    }
}
