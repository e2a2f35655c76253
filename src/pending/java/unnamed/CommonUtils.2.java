// The rest of CommonUtils: library internals merged into it (media3 FLAC frame check and MP4 sniffer, kotlin-reflect type alias expansion and simple-type factories, Rx saturating add; kotlinx coroutines/guava/play-services bridges, media3 TS and FLAC readers and background executor, Dropbox PKCE auth URL, Tink hex decoding, CameraX ImageReader, kotlinx-serialization JSON tokens, a Play services version check with a protobuf result); not built.
// ---- header ----
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.CompoundButton;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.karumi.dexter.PermissionToken;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import sun.misc.Unsafe;

public abstract class CommonUtils {
// ---- CommonUtils.java, lines 307-428 ----
    /**
     * Validates one frame header at the buffer position against the stream info and returns false
     * on the first mismatch, leaving the buffer wherever reading stopped. On success
     * sampleNumberHolder holds the frame's first sample number.
     */
    public static boolean checkFlacFrame(ByteCursor buffer, ReadOptions streamInfo, int frameStartMarker, SampleNumberHolder sampleNumberHolder) {
        int startPosition = buffer.position;
        long header = buffer.readUnsignedInt();
        // The top 16 bits hold the sync code together with the blocking-strategy bit, so
        // frameStartMarker must already carry the expected strategy bit. Its lowest bit then
        // selects variable blocking.
        long syncCode = header >>> 16L;

        if (syncCode != frameStartMarker) {
            return false;
        }

        boolean isVariableBlockingStrategy = (syncCode & 1) == 1;
        int blockSizeKey = (int) ((header >> 12L) & 15L);
        int sampleRateKey = (int) ((header >> 8L) & 15L);
        int channelAssignment = (int) ((header >> 4L) & 15L);
        int bitsPerSampleKey = (int) ((header >> 1L) & 7L);
        boolean reservedBit = (header & 1L) == 1L;

        // Assignments 0 to 7 mean assignment plus one independent channels, and 8 to 10 are
        // two-channel modes. 11 and above never match.
        boolean channelsMatch = channelAssignment <= 7 ? channelAssignment == streamInfo.channels - 1 : channelAssignment <= 10 && streamInfo.channels == 2;
        // Key 0 defers the bit depth to the stream info, so it always matches.
        boolean bitsPerSampleMatch = bitsPerSampleKey == 0 || bitsPerSampleKey == streamInfo.bitsPerSampleLookupKey;
        if (!channelsMatch || !bitsPerSampleMatch || reservedBit) {
            return false;
        }

        long firstUtf8Value;
        try {
            // The coded number must be read before the block size and sample rate extensions,
            // which follow it in this order.
            firstUtf8Value = buffer.readUtf8EncodedLong();
        } catch (NumberFormatException e) {
            return false;
        }

        // With fixed blocking the coded value is a frame index: index 3 with a maximum block of
        // 4096 gives sample 12288. With variable blocking it already is a sample number.
        long scaledValue = firstUtf8Value * (isVariableBlockingStrategy ? 1 : streamInfo.maxBlockSizeSamples);

        if (streamInfo.totalSamples != 0 && scaledValue > streamInfo.totalSamples) {
            return false;
        }
        sampleNumberHolder.sampleNumber = scaledValue;

        // FRAME (block) SIZE
        int blockSize = readFlacBlockSize(blockSizeKey, buffer);
        long totalSamples = streamInfo.totalSamples;
        // With unknown total samples (0) every frame counts as the last, so the minimum block size
        // check is skipped.
        boolean isLastFrame = !(totalSamples != 0 && scaledValue + blockSize < totalSamples);

        if (blockSize == -1 || (!isLastFrame && blockSize < streamInfo.minBlockSizeSamples)
                || blockSize > streamInfo.maxBlockSizeSamples) {
            return false;
        }

        // SAMPLE RATE
        int expectedSampleRate = streamInfo.sampleRate;
        if (sampleRateKey != 0) {
            if (sampleRateKey <= 11) {
                if (sampleRateKey != streamInfo.sampleRateLookupKey) {
                    return false;
                }
            } else if (sampleRateKey == 12) { // 8 bit (kHz)
                // Key 12 stores kHz in one byte: 44 means 44000.
                if (buffer.readUnsignedByte() * 1000 != expectedSampleRate) {
                    return false;
                }
            } else if (sampleRateKey <= 14) { // 16 bit (Hz), 16 bit (tens of Hz)
                int sampleRate = buffer.readUnsignedShort();
                // Key 14 stores tens of Hz, so 4410 means 44100. Key 13 stores Hz directly.
                if ((sampleRateKey == 14 ? sampleRate * 10 : sampleRate) != expectedSampleRate) {
                    return false;
                }
            } else { // 1111
                return false;
            }
        }

        // STORED CRC
        int expectedCrc = buffer.readUnsignedByte();
        byte[] data = buffer.data;
        // Position now points past the CRC byte, so the checksum covers every header byte from
        // startPosition up to but not including the stored CRC.
        int crcEnd = buffer.position - 1;
        int actualCrc = 0;
        for (int i = startPosition; i < crcEnd; i++) {
            actualCrc = CrcUtil.CRC8_TABLE[actualCrc ^ data[i] & 0xff];
        }
        String deviceTag = CrcUtil.DEVICE_TAG;

        if (expectedCrc != actualCrc) {
            return false;
        }

        if (buffer.bytesLeft() != 0) {
            // The first subframe header is only peeked, so the position stays just after the CRC
            // byte.
            int padding = buffer.peekUnsignedByte();
            // first padding bit should be 0
            if ((padding & 128) != 0) {
                return false;
            }
            int firstSubframeType = (padding & 126) >> 1; // 6 bits
            // Subframe types 2 to 7 and 13 to 31 are reserved and cause rejection.
            if ((firstSubframeType >= 2 && firstSubframeType <= 7) || firstSubframeType >= 13 && firstSubframeType <= 31) {
                LogUtil.warn("FlacFrameReader",
                        "Ignoring frame where first subframe has a reserved type: " + firstSubframeType);
                return false;
            }
        }

        // everything looks valid
        return true;
    }
// ---- CommonUtils.java, lines 430-608 ----
    /**
     * Scans top-level atoms by peeking only. It returns null when a declared brand was accepted
     * and fragmentation matches expectFragmented; every other outcome comes back as a failure
     * object.
     */
    public static SniffFailure sniffFileType(SniffInput input, boolean expectFragmented) throws IOException {
        long inputLength = input.getLength();
        // The window is the input length when that is known and at most 4096, otherwise 4096. A
        // length of 1000 gives 1000; an unknown length or 10000 gives 4096.
        int bytesToSearch = (int) (inputLength != -1L && inputLength <= 4096L ? inputLength : 4096L);
        ByteCursor buffer = new ByteCursor(64);
        int bytesSearched = 0;
        int foundGoodFileType = 0;
        boolean isFragmented;
        // Atom types below are compared as big-endian four-character codes
        while (true) {
            if (bytesSearched < bytesToSearch) {
                buffer.reset(8);
                if (input.peekFully(0, 8, true, buffer.data)) {
                    long atomSize = buffer.readUnsignedInt();
                    int atomType = buffer.readInt();
                    int headerSize;
                    // A size field of 1 means the real size is the following 8-byte value, so the
                    // header grows to 16 bytes.
                    if (atomSize == 1L) {
                        // 64-bit extended size follows the header
                        input.peekBytes(8, 8, buffer.data);
                        headerSize = 16;
                        buffer.setLimit(16);
                        atomSize = buffer.readUnsignedLongToLong();
                    } else {
                        if (atomSize == 0L) {
                            // size 0 means the atom runs to the end of the input
                            long endLength = input.getLength();
                            // With unknown input length the size stays 0, and the atom is rejected
                            // by the size check below unless it is the exempt type.
                            if (endLength != -1L) {
                                // Adds back the 8 header bytes already peeked, so an atom whose
                                // data runs to the end also counts its header.
                                atomSize = endLength - input.getPeekPosition() + 8L;
                            }
                        }
                        headerSize = 8;
                    }
                    long headerSizeLong = headerSize;
                    // An atom shorter than its own header is a failure. The exception is atom type
                    // 1718773093 with an 8-byte header, which is treated as header only.
                    if (atomSize < headerSizeLong) {
                        if (atomType != 1718773093 || headerSize != 8) {
                            return new AtomSizeFailure((byte) 0, atomSize, atomType, headerSize);
                        }
                        atomSize = headerSizeLong;
                    }
                    bytesSearched += headerSize;
                    // These two types widen the window by their full size, capped at the input
                    // length. Type 1836019574 is then entered rather than skipped, so its children
                    // are read next.
                    if (atomType == 1836019574 || atomType == 1970628964) {
                        bytesToSearch += (int) atomSize;
                        if (inputLength != -1L && bytesToSearch > inputLength) {
                            bytesToSearch = (int) inputLength;
                        }
                        if (atomType == 1836019574) {
                            continue;
                        }
                    }
                    // These container types are entered, so their payload is scanned as further
                    // atoms instead of being skipped.
                    if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                        continue;
                    }
                    // Either of these types proves the file fragmented and ends the scan
                    // immediately.
                    if (atomType == 1836019558 || atomType == 1836475768) {
                        isFragmented = true;
                        break;
                    }
                    if (atomType == 1835295092) {
                        foundGoodFileType = 1;
                    }
                    // The scan stops quietly when type 1937007212 exceeds 1000000 bytes, or when
                    // the atom's data would reach past the window. That exit reports the file as
                    // not fragmented.
                    if ((atomType != 1937007212 || atomSize <= 1000000L)
                            && bytesSearched + atomSize - headerSizeLong < bytesToSearch) {
                        int atomDataSize = (int) (atomSize - headerSizeLong);
                        bytesSearched += atomDataSize;
                        if (atomType == 1718909296) {
                            // The file type atom needs at least the major brand and the 4-byte
                            // minor version.
                            if (atomDataSize < 8) {
                                return new AtomSizeFailure((byte) 0, atomDataSize, atomType, 8);
                            }
                            buffer.reset(atomDataSize);
                            input.peekBytes(0, atomDataSize, buffer.data);
                            int majorBrand = buffer.readInt();
                            int[] brands = CommonUtils.COMPATIBLE_BRANDS;
                            majorBrandCheck:
                            {
                                // 3368816 is the "3gp" brand prefix
                                if (majorBrand >>> 8 != 3368816) {
                                    int index = 0;
                                    while (true) {
                                        // This bound must stay equal to the length of
                                        // COMPATIBLE_BRANDS.
                                        if (index >= 29) {
                                            break majorBrandCheck;
                                        }
                                        if (brands[index] == majorBrand) {
                                            break;
                                        }
                                        index++;
                                    }
                                }
                                foundGoodFileType = 1;
                            }
                            // Skips the minor version; every remaining whole 4-byte group is a
                            // compatible brand.
                            buffer.skipBytes(4);
                            int brandCount = buffer.bytesLeft() / 4;
                            int[] compatibleBrands;
                            // Compatible brands are read only when the major brand was not
                            // accepted, and the loop stops at the first accepted one.
                            if (foundGoodFileType == 0 && brandCount > 0) {
                                compatibleBrands = new int[brandCount];
                                int brandIndex = 0;
                                compatibleBrandLoop:
                                while (brandIndex < brandCount) {
                                    int brand = buffer.readInt();
                                    compatibleBrands[brandIndex] = brand;
                                    if (brand >>> 8 != 3368816) {
                                        int index = 0;
                                        while (true) {
                                            if (index >= 29) {
                                                brandIndex++;
                                                continue compatibleBrandLoop;
                                            }
                                            if (brands[index] == brand) {
                                                break;
                                            }
                                            index++;
                                        }
                                    }
                                    foundGoodFileType = 1;
                                    break;
                                }
                            } else {
                                compatibleBrands = null;
                            }
                            // The failure carries the major brand and every compatible brand read,
                            // or null when there were none.
                            if (foundGoodFileType == 0) {
                                return new BrandFailure(majorBrand, compatibleBrands, (byte) 12);
                            }
                            continue;
                        }
                        if (atomDataSize != 0) {
                            input.advancePeekPosition(atomDataSize);
                        }
                        continue;
                    }
                }
            }
            isFragmented = false;
            break;
        }
        // Reaching the end without any accepted brand is reported before fragmentation is
        // considered.
        if (foundGoodFileType == 0) {
            return SniffResults.NO_DECLARED_BRAND;
        }
        if (expectFragmented != isFragmented) {
            if (isFragmented) {
                return FragmentationResults.FILE_FRAGMENTED;
            }
            return FragmentationResults.FILE_NOT_FRAGMENTED;
        }
        return null;
    }
// ---- CommonUtils.java, lines 610-635 ----
    /**
     * All four arguments must be non-null. The result is wrapped with owner only when owner is not
     * empty.
     */
    public static final BaseDescriptor createSimpleType(
            DescriptorSourceType sourceType,
            BuiltInsHolder owner,
            DescriptorOwner committer,
            List delegate,
            boolean isInitialized
    ) {
        owner.getClass();
        committer.getClass();
        delegate.getClass();
        sourceType.getClass();

        SourceType SourceType = new SourceType(
                committer,
                delegate,
                isInitialized,
                sourceType,
                new SingleTargetConsumer(sourceType, owner, committer, delegate, isInitialized)
        );

        return owner.isEmpty() ? SourceType : new ScopedCameraSession(SourceType, owner);
    }
// ---- CommonUtils.java, lines 637-643 ----
    public static final BaseDescriptor expandType(BuiltInsHolder builtIns, AbstractMemberDescriptor descriptor, List list) {
        builtIns.getClass();
        descriptor.getClass();
        list.getClass();

        return computeExpandedType(builtIns, descriptor.getDescriptorOwner(), list, false);
    }
// ---- CommonUtils.java, lines 645-737 ----
    /**
     * Null arguments are refused before any work. With empty builtIns, no arguments, isInitialized
     * false and a controller present, the controller's own base descriptor is returned. Otherwise
     * a scope is chosen by the controller's kind and a new type is built with it.
     */
    public static BaseDescriptor computeExpandedType(BuiltInsHolder builtIns, DescriptorOwner committer, List delegate, boolean isInitialized) {
        builtIns.getClass();
        committer.getClass();
        delegate.getClass();

        if (builtIns.isEmpty() && delegate.isEmpty() && isInitialized == false && committer.getController() != null) {
            BaseDescriptor baseDescriptor = committer.getController().getBaseDescriptor();
            baseDescriptor.getClass();

            return baseDescriptor;
        }

        DescriptorSourceType descriptorSourceType;

        SessionController controller = committer.getController();
        // The controller kinds are tested before the committer's intersection check, so an
        // intersection owner whose controller matches one of them takes that branch.
        if (controller instanceof TypedController) {
            descriptorSourceType = ((TypedController) controller).getBaseDescriptor().getDescriptorSourceType();
        } else if (controller instanceof AbstractMemberDescriptor) {
            AbstractMemberDescriptor typeAliasDescriptor = (AbstractMemberDescriptor) controller;
            int checkMode = ModuleValidator.CHECK_MODE;
            DescriptorModule expectedByTypeResult = DescriptorModules.moduleOf(controller);

            expectedByTypeResult.getClass();

            // The module is validated before any scope is looked up.
            ModuleValidator.validate(expectedByTypeResult);

            // Without arguments the default scope serves; with arguments, a filter built from
            // committer and delegate selects the scope. A found scope is preferred, and the
            // fallback must not be null.
            if (delegate.isEmpty()) {
                DescriptorSourceType scope = null;
                AbstractMemberDescriptor candidate = null;
                if (typeAliasDescriptor instanceof AbstractMemberDescriptor) {
                    candidate = typeAliasDescriptor;
                }
                if (candidate != null) {
                    scope = candidate.findDefaultSourceType();
                }
                if (scope == null) {
                    scope = typeAliasDescriptor.getDefaultSourceType();
                    scope.getClass();
                }
                descriptorSourceType = scope;
            } else {
                AbstractFilter substitutor = FilterFactory.INSTANCE.create(committer, delegate);
                DescriptorSourceType scope = null;
                AbstractMemberDescriptor candidate = null;
                if (typeAliasDescriptor instanceof AbstractMemberDescriptor) {
                    candidate = typeAliasDescriptor;
                }
                if (candidate != null) {
                    scope = candidate.findFilteredSourceType(substitutor);
                }
                if (scope == null) {
                    scope = typeAliasDescriptor.getFilteredSourceType(substitutor);
                    scope.getClass();
                }
                descriptorSourceType = scope;
            }
        } else if (controller instanceof AbbreviationDescriptor) {
            AbbreviationDescriptor typeAliasDescriptor = (AbbreviationDescriptor) controller;
            String str = typeAliasDescriptor.getName().identifier;
            str.getClass();
            // An abbreviation controller gets an error scope named after its identifier.
            descriptorSourceType = ErrorTypes.createErrorScope(
                    ErrorScopeKind.SCOPE_FOR_ABBREVIATION_TYPE, true, new String[]{str}
            );
        } else if (committer instanceof IntersectionOwner) {
            descriptorSourceType = SpsParser.createMemberScope(
                    "member scope for intersection type",
                    ((IntersectionOwner) committer).memberTypes
            );
        } else {
            throw new IllegalStateException("Unsupported classifier: " + controller + " for constructor: " + committer);
        }

        return createSimpleTypeWithScope(
                builtIns,
                committer,
                delegate,
                isInitialized,
                descriptorSourceType,
                new SingleTargetConsumer(builtIns, committer, delegate, isInitialized)
        );
    }
// ---- CommonUtils.java, lines 739-757 ----
    /**
     * Same as createSimpleType, but the caller supplies the scope and the deferred converter.
     */
    public static final BaseDescriptor createSimpleTypeWithScope(
            BuiltInsHolder owner,
            DescriptorOwner committer,
            List delegate,
            boolean isInitialized,
            DescriptorSourceType sourceType,
            Converter deferredTypeLambda
    ) {
        owner.getClass();
        committer.getClass();
        delegate.getClass();
        sourceType.getClass();

        SourceType SourceType = new SourceType(committer, delegate, isInitialized, sourceType, deferredTypeLambda);
        return owner.isEmpty() ? SourceType : new ScopedCameraSession(SourceType, owner);
    }
// ---- CommonUtils.java, lines 759-766 ----
    /**
     * Equal bounds collapse to upper itself; otherwise both are kept in a pair.
     */
    public static final PackageProvider combineTypes(BaseDescriptor upper, BaseDescriptor lower) {
        upper.getClass();
        lower.getClass();
        return upper.equals(lower) ? upper : (PackageProvider) new TypePair(upper, lower);
    }
// ---- CommonUtils.java, lines 823-837 ----
    /**
     * Adds delta with saturation and returns the value before the add. Once the counter reaches
     * Long.MAX_VALUE it stays there.
     */
    public static long addSaturating(AtomicLong value, long delta) {
        long current;
        do {
            current = value.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!value.compareAndSet(current, saturatedAdd(current, delta)));

        return current;
    }
// ---- CommonUtils.java, lines 839-851 ----
    /**
     * Overflow is detected by a negative sum, which holds only for non-negative inputs:
     * Long.MAX_VALUE - 1 plus 5 gives Long.MAX_VALUE. Any pair whose sum is negative also gives
     * Long.MAX_VALUE.
     */
    public static long saturatedAdd(long first, long second) {
        long sum = first + second;
        if (sum < 0L) {
            sum = Long.MAX_VALUE;
        }

        return sum;
    }
        public static final ByteWrapperFour defaultInstance;
    public static ExecutorService backgroundExecutor;
    /**
     * Hands out a callback for the continuation, reusing the one parked in a dispatched handle's
     * reusable slot when possible and creating a new one otherwise. A handle of any other type
     * always gets a new callback in mode 1.
     */
    public static final FrameCallback claimCompletion(ContinuationHandle continuation) {
        if (!(continuation instanceof DispatchedHandle)) {
            return new FrameCallback(1, continuation);
        }

        DispatchedHandle dispatched = (DispatchedHandle) continuation;
        long stateOffset = DispatchedHandle.REUSABLE_STATE_OFFSET;
        Unsafe unsafe;
        FrameCallback reusable;
        FrameCallback claimed;

        // Every normal exit from this loop leaves the claimed marker in the slot, so a second
        // caller never picks up the same parked callback.
        claimLoop:
        while (true) {
            unsafe = UnsafeAccess.UNSAFE;
            Object state = unsafe.getObjectVolatile(dispatched, stateOffset);
            reusable = null;
            MarkerSymbol claimedMarker = Dispatch.REUSABLE_CLAIMED;

            if (state == null) {
                unsafe.putObjectVolatile(dispatched, stateOffset, claimedMarker);
                claimed = null;
                break;
            }

            if (state instanceof FrameCallback) {
                do {
                    unsafe = UnsafeAccess.UNSAFE;
                    // Only a successful compare-and-swap takes ownership. If the slot changed
                    // meanwhile, the outer loop reads it again.
                    if (unsafe.compareAndSwapObject(dispatched, DispatchedHandle.REUSABLE_STATE_OFFSET, state,
                            claimedMarker)) {
                        claimed = (FrameCallback) state;
                        break claimLoop;
                    }
                } while (unsafe.getObjectVolatile(dispatched, stateOffset) == state);
                continue;
            }

            // A claimed marker or a stored Throwable keeps the loop spinning until the slot
            // changes. Any other value is an inconsistent state and yields null.
            if (state != claimedMarker && !(state instanceof Throwable)) {
                StateErrors.inconsistentState(state, "Inconsistent state ");
                return null;
            }
        }

        if (claimed != null) {
            long continuationStateOffset = FrameCallback.STATE_OFFSET;
            Object continuationState = unsafe.getObjectVolatile(claimed, continuationStateOffset);
            if (continuationState instanceof TokenState && ((TokenState) continuationState).token != null) {
                // A claimed continuation that still holds a token cannot be reused
                claimed.releaseClaim();
            } else {
                // Before reuse the decision field and state are reset, so the callback behaves
                // like a freshly created one.
                unsafe.putIntVolatile(claimed, FrameCallback.DECISION_OFFSET, 536870911);
                unsafe.putObjectVolatile(claimed, continuationStateOffset, ActiveState.INSTANCE);
                reusable = claimed;
            }
            if (reusable != null) {
                return reusable;
            }
        }
        // Fallback for an empty slot or for a callback that could not be reused; this path uses
        // mode 2, unlike mode 1 above.
        return new FrameCallback(2, continuation);
    }
    public static final Object awaitTask(AsyncResult task, SuspendCallback continuation) {
        Object obj;
        if (task.isComplete()) {
            // The exception is checked before cancellation, so a task with both reports its
            // exception, rethrown unchecked.
            Exception exception = task.getException();
            if (exception != null) {
                throw sneakyThrow(exception);
            }
            if (task.canceled) {
                String str = "Task " + task + " was cancelled normally.";
                throw new CancellationException(str);
            }
            obj = task.getResult();
        } else {
            FrameCallback cancellableContinuationImpl = new FrameCallback(1, ChannelBuffer.intercepted(continuation));
            cancellableContinuationImpl.prepare();

            // The direct executor runs the listener on whichever thread completes the task.
            task.addOnCompleteListener(Services.DIRECT_EXECUTOR, new ContextHolder2(cancellableContinuationImpl, (byte) 26));
            obj = cancellableContinuationImpl.awaitResult();
        }

        return obj;
    }
    public static ListenableHolder toListenableFuture(final QueryAdapter deferred) {
        final ResultCallback cb = new ResultCallback();

        cb.failureHandler = new FailureHandler();

        final ListenableHolder settableFuture = new ListenableHolder(cb);

        cb.future = settableFuture;
        cb.tag = MessageTypes.class;

        // A failure while registering the listener fails the returned future instead of reaching
        // the caller.
        try {
            deferred.addCompletionListener(new DeferredCompletionListener(cb, deferred, (byte) 0));
            // The tag becomes a readable name only after registration succeeds; on failure it
            // keeps the class.
            cb.tag = "Deferred.asListenableFuture";
        } catch (Exception e) {
            settableFuture.setException(e);
        }

        return settableFuture;
    }
    /**
     * Builds the authorization query string, and codeChallenge must not be null. Values are
     * inserted as given, without URL encoding. For example, scope null, access type 2, granted
     * scopes 1 and challenge "abc" give:
     * code_challenge=abc&code_challenge_method=S256&token_access_type=offline&response_type=code&include_granted_scopes=user.
     */
    public static String buildAuthUrl(
        String scope,
        int tokenAccessType,
        int includeGrantedScopes,
        String codeChallenge
    ) {
        codeChallenge.getClass();

        // Type 0 is refused here. 1 and 2 are the only other accepted values, and anything else
        // ends in a NullPointerException.
        if (tokenAccessType == 0) {
            Checks.invalidState(
                    "Extra Query Param should only be used in short live token flow."
            );
            return null;
        }

        String accessTypeValue;
        if (tokenAccessType == 1) {
            accessTypeValue = "online";
        } else if (tokenAccessType == 2) {
            accessTypeValue = "offline";
        } else {
            throw null;
        }

        StringBuilder authUrl = new StringBuilder(
                String.format(
                        Locale.US,
                        "%s=%s&%s=%s&%s=%s&%s=%s",
                        "code_challenge",
                        codeChallenge,
                        "code_challenge_method",
                        "S256",
                        "token_access_type",
                        accessTypeValue,
                        "response_type",
                        "code"
                )
        );

        if (scope != null) {
            String scopeString = String.format(Locale.US, "&%s=%s", "scope", scope);
            authUrl.append(scopeString);
        }

        // 0 omits the parameter, and 1 and 2 choose its value. Any other number throws a
        // NullPointerException.
        if (includeGrantedScopes != 0) {
            String grantedScopes;
            if (includeGrantedScopes == 1) {
                grantedScopes = "USER";
            } else if (includeGrantedScopes == 2) {
                grantedScopes = "TEAM";
            } else {
                throw null;
            }
            String grantedScopesValue = String.format(
                    Locale.US,
                    "&%s=%s",
                    "include_granted_scopes",
                    grantedScopes.toLowerCase());
            authUrl.append(grantedScopesValue);
        }

        return authUrl.toString();
    }
    /**
     * Reads a clock value from the packet at offset when its PID matches pid. It returns
     * -9223372036854775807 (Long.MIN_VALUE + 1) in these cases: fewer than 5 bytes remain, bit
     * 8388608 is set, the PID differs, no adaptation field of at least 7 bytes exists, or flag 16
     * is clear.
     */
    public static long readSampleEntryValue(ByteReader data, int offset, int pid) {
        data.setPosition(offset);
        if (data.bytesLeft() >= 5) {
            int header = data.readInt();
            if ((8388608 & header) == 0) {
                // The PID is the 13 bits just above the low byte of the 4-byte header.
                int packetPid = (header >> 8 & 8191);
                if (packetPid == pid) {
                    boolean hasAdaptationField = (header & 32) != 0;
                    if (hasAdaptationField && data.readUnsignedByte() >= 7 && data.bytesLeft() >= 7) {
                        if ((data.readUnsignedByte() & 16) == 16) {
                            byte[] pcrBytes = new byte[6];
                            data.readBytes(0, 6, pcrBytes);
                            // Builds a 33-bit value from the first four bytes plus the top bit of
                            // the fifth; the sixth byte is read but not used. Bytes 00 00 00 01 80
                            // give 3.
                            return (long) (pcrBytes[0] & 255) << 25 | (long) (pcrBytes[1] & 255) << 17 | (long) (pcrBytes[2] & 255) << 9 | (long) (pcrBytes[3] & 255) << 1 | (long) (pcrBytes[4] & 255) >> 7;
                        }
                    }
                }
            }
        }

        return -9223372036854775807L;
    }
    /**
     * Decodes two hex digits per byte in either case: "0aFf" gives {0x0A, (byte) 0xFF}. An odd
     * length or a non-hex digit goes to Checks.invalidArgument, and an empty string gives an empty
     * array.
     */
    public static byte[] hexStringToBytes(String str) {
        if ((str.length() & 1) != 0) {
            Checks.invalidArgument("Expected a string of even length");
            return null;
        }

        byte[] bytes = new byte[str.length() >> 1];
        int i = 0;

        while (i < bytes.length) {
            int index = i << 1;
            // Character.digit also accepts non-ASCII Unicode digits and full-width letters.
            int digit1 = Character.digit(str.charAt(index), 16);
            int digit2 = Character.digit(str.charAt(index + 1), 16);
            if (digit1 == -1 || digit2 == -1) {
                Checks.invalidArgument("input is not hexadecimal");
                return null;
            }

            bytes[i++] = (byte) ((digit1 << 4) + digit2);
        }

        return bytes;
    }
    public static final byte lookupCharValue(char ch) {
        byte value = 0;
        // Characters from 126 upward, including '~' and all non-ASCII, map to 0, so the table
        // needs at least 126 entries.
        if (ch < 126) {
            value = CharTokens.TOKEN_CLASSES[ch];
        }
        return value;
    }
    /**
     * Maps the 4-bit block size key to a sample count and reads an extension only for keys 6 and
     * 7. Key 1 gives 192, and keys 2 to 5 give 576, 1152, 2304 and 4608. Key 6 gives the next byte
     * plus one (1 to 256), and key 7 gives the next 16 bits plus one (1 to 65536). Keys 8 to 15
     * give 256 up to 32768, and key 0 gives -1.
     */
    public static int readFlacBlockSize(int blockSizeBits, ByteCursor buffer) {
        int sampleCount;
        switch (blockSizeBits) {
            case 1:
                sampleCount = 192;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                sampleCount = 576 << (blockSizeBits - 2);
                break;
            case 6:
                sampleCount = buffer.readUnsignedByte();
                sampleCount += 1;
                break;
            case 7:
                sampleCount = buffer.readUnsignedShort();
                sampleCount += 1;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                sampleCount = 256 << (blockSizeBits - 8);
                break;
            default:
                sampleCount = -1;
                break;
        }
        return sampleCount;
    }
    /**
     * Created lazily and only once; synchronized so concurrent first callers share one executor.
     * Its single thread runs tasks in submission order, and nothing here shuts it down.
     */
    public static synchronized Executor getExecutor() {
        ExecutorService executor = backgroundExecutor;
        if (executor == null) {
            String threadFactoryName = "ExoPlayer:BackgroundExecutor";
            String factoryId = CrcUtil.DEVICE_TAG;
            executor = Executors.newSingleThreadExecutor(new NamedThreadFactory4(threadFactoryName, (byte) 1));
            CommonUtils.backgroundExecutor = executor;
        }
        return executor;
    }
    public static ObserverWithFlag createImageReader(int width, int height, int format, long usage, int maxImages) {
        boolean useUsageFlags;
        // Usage flags are honored only from API 29 and only when non-zero; otherwise usage is
        // ignored.
        if (Build.VERSION.SDK_INT >= 29 && usage != 0) {
            useUsageFlags = true;
        } else {
            useUsageFlags = false;
        }

        ImageReader imageReader = useUsageFlags ? ImageReaderCompat.newInstanceWithUsage(width, height, format, usage, maxImages) : ImageReader.newInstance(width, height, format, maxImages);
        return new ObserverWithFlag(imageReader);
    }
    public static final String describeJsonToken(byte token) {
        // Token 9 keeps this initial text. Every unlisted value, such as 0 or 3, is reported as a
        // valid token.
        String description = "end of the array ']'";

        switch (token) {
            case 1 -> description = "quotation mark '\"'";
            case 2 -> description = "string escape sequence '\\'";
            case 4 -> description = "comma ','";
            case 5 -> description = "colon ':'";
            case 6 -> description = "start of the object '{'";
            case 7 -> description = "end of the object '}'";
            case 8 -> description = "start of the array '['";
            case 9 -> {
            }
            case 10 -> description = "end of the input";
            case 127 -> description = "invalid token";
            default -> description = "valid token";
        }

        return description;
    }
    static {
        defaultInstance = new ByteWrapperFour((byte) 17);
    }
    /**
     * Blocks the calling thread for up to 5000 ms waiting for the task's result. A timeout or an
     * interruption falls back to the default info.
     */
    public static AppVersionInfo fetchWithTimeout(Context appCtxt, String releaseAbi, String currentVersion) {
        AppInfoTask getAppInfoTask = new AppInfoTask(appCtxt, releaseAbi, currentVersion);

        long timeoutMs = 5000L;
        AppVersionInfo appInfo = null;

        try {
            LinkedBlockingQueue queue = (LinkedBlockingQueue) getAppInfoTask.resultQueue;
            appInfo = (AppVersionInfo) queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }

        if (appInfo == null) {
            appInfo = AppInfoTask.defaultInfo();
        }

        return appInfo;
    }
}
