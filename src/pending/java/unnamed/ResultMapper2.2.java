// The rest of ResultMapper2: library internals merged into it (ktor routing trace/path segments/route matches, ktor static
// zip-resource filter, coroutine channel close, iterator adapters, builder lambdas no app code constructs); not built.
// ---- header ----
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One converter class with many behaviours; kind selects the branch, and input must have the type
 * that branch casts to.
 */
public final class ResultMapper2 implements Converter {
    public final byte kind;

    public ResultMapper2(byte kind) {
        this.kind = kind;
    }

// ---- ResultMapper2.java, lines 27-32 (ctor (Channel2)) ----
    /**
     * This constructor always gives kind 9, whose convert throws ConversionException on any input.
     */
    public ResultMapper2(Channel2 owner) {
        this((byte)9);
    }
// ---- ResultMapper2.java, lines 45-48 (case 2) ----
            case 2: {
                ((ConfigBuilder)input).enabled = true;
                return Unit.INSTANCE;
            }
// ---- ResultMapper2.java, lines 63-67 (case 6) ----
            case 6: {
                FileEntry fileEntry = (FileEntry)input;
                NameFilter filter = NameFilters.DEFAULT;
                return CameraCodecBase.isNotClassFile(fileEntry.name);
            }
// ---- ResultMapper2.java, lines 75-151 (cases 9-15) ----
            case 9: {
                throw new ConversionException(0);
            }
            case 10: {
                return ((PathSegment)input).value;
            }
            case 11: {
                return ((String)input).length() > 0;
            }
            case 12: {
                String text = (String)input;
                ValueKind valueKind;
                // Text holding both '{' and '}' is a Parameter segment and stays unchanged;
                // anything else is a normalized Constant, so "{id}" is a Parameter and "cams" a
                // Constant.
                if (StringUtils.hasChar(text, '{') && StringUtils.hasChar(text, '}')) {
                    valueKind = ValueKind.Parameter;
                    return new PathSegment(text, valueKind);
                }

                valueKind = ValueKind.Constant;
                return new PathSegment(TextNormalizer.normalize(0, 0, 7, text), valueKind);
            }
            case 13: {
                // Each element is rendered by kind 14 as a quoted path and the results are joined
                // with " -> ".
                return CollectionUtils.joinToString((List)input, (CharSequence)" -> ", (CharSequence)"  ", null, new ResultMapper2((byte)14), 28);
            }
            case 14: {
                BaseWrapper wrapper = (RouteMatch)input;
                return "\"" + wrapper.route.path + "\"";
            }
            case 15: {
                TraceTree tree = (TraceTree)input;
                LoggerInterface logger = RoutingLog.logger;
                // The trace text is built only when the logger is enabled, so the string work
                // costs nothing otherwise.
                if (logger.isEnabled()) {
                    ArrayList children = tree.children;
                    StringBuilder builder = new StringBuilder();
                    builder.append(tree.toString()).append('\n');
                    TraceNode current = tree.current;
                    if (current != null) {
                        current.appendTo(0, builder);
                    }

                    // The match list and resolve result are written only once a root result
                    // exists; an empty match list prints "No results".
                    if (tree.root != null) {
                        builder.append("Matched routes:").append('\n');
                        if (children.isEmpty()) {
                            builder.append("  No results");
                            builder.append('\n');
                        } else {
                            String joined = CollectionUtils.joinToString(
                                children, (CharSequence)"\n", null, null, new ResultMapper2((byte)13), 30
                            );
                            builder.append(joined).append('\n');
                        }

                        builder.append("Routing resolve result:").append('\n');
                        StringBuilder resultLine = new StringBuilder("  ");
                        BaseWrapper finalResult = tree.root;
                        if (finalResult == null) {
                            Intrinsics.throwUninitialized("finalResult");
                            throw null;
                        }

                        builder.append(resultLine.append(finalResult).toString());
                    }

                    logger.trace(builder.toString());
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }
            }
// ---- ResultMapper2.java, lines 165-168 (case 19) ----
            case 19: {
                Iterator iterator = ((ItemIterable)input).iterator();
                return iterator;
            }
// ---- ResultMapper2.java, lines 176-179 (case 22) ----
            case 22: {
                ((CoroutineScope)input).resumeWithError(new IOException("Response was not delivered"));
                return Unit.INSTANCE;
            }
