// The rest of FixedNameThreadFactory: kind 5, the log-capture library's own thread (Sleuth.c, a minified member the
// logsleuth stand-in does not have); nothing in the app creates FixedNameThreadFactory kind 5. Not built.
// ---- FixedNameThreadFactory.java, newThread(), case 5 (lines 41-43) ----
import io.github.shiaho777.logsleuth.sdk.Sleuth;
            case 5:
                thread = Sleuth.c(r);
                break;
