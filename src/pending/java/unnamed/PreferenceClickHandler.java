/*
 * Dynamic-proxy handler that answers only onPreferenceTreeClick. It casts the screen and
 * preference arguments, calls host.getActivity(), and returns FALSE. Any other method returns
 * null, which Java turns into NullPointerException when that method's return type is primitive.
 */
package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class PreferenceClickHandler implements InvocationHandler {
    public final PreferencesFragment host;

    public PreferenceClickHandler(PreferencesFragment host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] arguments) {

        if (method.getName().equals("onPreferenceTreeClick")) {

            PreferenceScreen preferenceScreen = (PreferenceScreen) arguments[0];
            Preference preference = (Preference) arguments[1];

            host.getActivity();
            return Boolean.FALSE;
        }

        return null;
    }
}
