// The rest of ApiUtils: library internals merged into it (kotlin-reflect's star-projection type); not built.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiUtils {
    /**
     * Builds the type a star projection of parameter stands for. All type parameters of its class
     * or function are substituted in its first upper bound, using out variance. If substitution
     * gives null, the default bound is used.
     */
    public static final ReflectType starProjectionType(TypeParameterInfo parameter) {
        DeclarationInfo declaration = parameter.getContainingDeclaration();
        Variance variance = Variance.OUT_VARIANCE;
        if (declaration instanceof GenericClassifier) {
            Iterable parameters = ((GenericClassifier) declaration).getTypeConstructor().getParameters();
            ArrayList constructors = new ArrayList(CollectionSize.collectionSizeOf(parameters, 10));
            for (TypeParameterInfo typeParameter : (Iterable<TypeParameterInfo>) parameters) {
                constructors.add(typeParameter.getTypeConstructor());
            }
            List upperBounds = parameter.getUpperBounds();
            BuiltInTypes builtIns = BuiltInsLookup.builtInsOf(parameter);
            ReflectType type = TypeSubstitutors.create(new StarSubstitution(constructors, (byte) 0))
                    .substitute((ReflectType) CollectionUtils.firstOf(upperBounds), variance);
            if (type == null) {
                return builtIns.getDefaultBound();
            }
            return type;
        }
        if (declaration instanceof GenericFunction) {
            Iterable typeParameters = ((GenericFunction) declaration).getTypeParameters();
            ArrayList constructors = new ArrayList(CollectionSize.collectionSizeOf(typeParameters, 10));
            for (TypeParameterInfo typeParameter : (Iterable<TypeParameterInfo>) typeParameters) {
                constructors.add(typeParameter.getTypeConstructor());
            }
            List upperBounds = parameter.getUpperBounds();
            BuiltInTypes builtIns = BuiltInsLookup.builtInsOf(parameter);
            ReflectType type = TypeSubstitutors.create(new StarSubstitution(constructors, (byte) 0))
                    .substitute((ReflectType) CollectionUtils.firstOf(upperBounds), variance);
            if (type == null) {
                return builtIns.getDefaultBound();
            }
            return type;
        }
        Preconditions.throwIllegalArgument("Unsupported descriptor type to build star projection type based on type parameters of it");
        return null;
    }
}
