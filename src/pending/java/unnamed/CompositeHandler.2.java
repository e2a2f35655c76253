// The rest of CompositeHandler: library internals merged into it (kotlin-reflect member builder, media3 DASH segment index/codec input enqueuer/WebVTT parser/DRM scheme data, RecyclerView adapter helper ops, protobuf varint writer, Firebase analytics ad-event receiver, OkHttp callback, Hilt context module, window insets listener, component metadata); not built.
package unnamed;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * One class serving many unrelated interfaces. The kind field picks behavior where methods switch
 * on it, and delegate holds the object for that kind. Calling a method whose cast does not match
 * the delegate throws ClassCastException.
 */
public final class CompositeHandler
implements SegmentIndex, Callback,
AsyncTransform, MemberBuilder,
InputBufferEnqueuer, NeighborProvider,
SubtitleParser, BaseMarkerInterface,
InsetsListener, AnalyticsEventReceiver,
CameraConnectionListener, ValueSupplier {
	public static volatile CompositeHandler cachedInstance;
	/**
	 * Kinds 7, 9, 16 and 20 get their own delegate. Every other kind gets an empty
	 * CopyOnWriteArrayList.
	 */
	public CompositeHandler(byte kind) {
		this.kind = kind;
		switch (kind) {
			case 7: {
				this.delegate = new HashMap();
				break;
			}
			case 9: {
				QuirkLoader provider = QuirkRegistry.LOADER;
				this.delegate = QuirkRegistry.getQuirks().get(SmallDisplaySizeQuirk.class);
				break;
			}
			case 16: {
				this.delegate = new ByteCursor();
				break;
			}
			case 20: {
				QuirkLoader provider = QuirkRegistry.LOADER;
				this.delegate = QuirkRegistry.getQuirks().get(ExtraCroppingQuirk.class);
				break;
			}
			default: {
				this.delegate = new CopyOnWriteArrayList();
				break;
			}
		}
	}
	/**
	 * Leaves delegate null, so only methods that never read it can be used.
	 */
	public CompositeHandler(byte kind, boolean flag) {
		this.kind = kind;
	}
	public CompositeHandler(boolean initialValue) {
		this.kind = (byte) 3;
		this.delegate = new AtomicBoolean(initialValue);
	}
	/**
	 * Only the scheme UUID is kept as delegate.
	 */
	public CompositeHandler(UUID schemeUuid, int version, byte[] data, UUID[] keyIds) {
		this.kind = (byte) 18;
		this.delegate = schemeUuid;
	}
	@Override
	public MemberBuilder asSelf() {
		return this;
	}
	@Override
	public void release() {
	}
	@Override
	public MemberBuilder setSource(AnnotationSet annotationSet) {
		annotationSet.getClass();
		return this.asSelf();
	}
	@Override
	public MemberBuilder toSelf() {
		return this.asSelf();
	}
	@Override
	public MemberBuilder setFormat(Resolvable resolvable) {
		return this.asSelf();
	}
	@Override
	public MemberBuilder setTrackSelection(CallExpression expression) {
		return this.asSelf();
	}
	@Override
	public boolean isReady() {
		return true;
	}
	@Override
	public void logAdEvent(Bundle bundle) {
		AnalyticsBridge bridge = (AnalyticsBridge) this.delegate;
		bridge.getClass();
		// Logs only when neither the origin "clx" nor the event "_ae" is blocked. A single blocked
		// parameter key in the bundle drops the whole event.
		if(!EventFilters.blockedOrigins.contains("clx") && !EventFilters.blockedEvents.contains("_ae")) {
			int index = 0;
			ImmutableObjectArrayList blockedParams = EventFilters.blockedParams;
			int size = blockedParams.length;
			while(true) {
				if(index >= size) {
					break;
				}

				if(bundle.containsKey(((String) blockedParams.get(index)))) {
					return;
				}

				++index;
			}

			// Adds "_r" to the caller's bundle itself before it is logged.
			bundle.putLong("_r", 1);
			bridge.sdk.logEvent("clx", "_ae", bundle);
		}
	}
	@Override
	public long getDurationUs() {
		return 0;
	}
	@Override
	public long adjustTime(long segmentNum) {
		return 1;
	}
	@Override
	public long scaleTime(long segmentNum, long periodDurationUs) {
		return 1;
	}
	@Override
	public MemberBuilder asSelfAlt() {
		return this;
	}
	public Context getContext() {
		Context context = ((ContextModule) this.delegate).context;
		ArgChecks2.checkNotNull(context);
		return context;
	}
	/**
	 * Types 1, 2, 4 and 8 map to add, remove, update and move. Any other type is ignored.
	 */
	public void dispatchUpdate(EditOperation editOperation) {
		RecyclerView recyclerView = ((RecyclerView) this.delegate);
		switch (editOperation.type) {
			case 1: {
				recyclerView.S0.onItemsAdded(editOperation.start, editOperation.end);
				return;
			}
			case 2: {
				recyclerView.S0.onItemsRemoved(editOperation.start, editOperation.end);
				return;
			}
			case 4: {
				recyclerView.S0.onItemsUpdated(editOperation.start, editOperation.end);
				return;
			}
			case 8: {
				recyclerView.S0.onItemsMoved(editOperation.start, editOperation.end);
				return;
			}
		}
	}
	/**
	 * Returns a holder only if it is visible. A hidden match is kept while scanning continues, and
	 * the loop stops at the first visible match. If only hidden matches exist, the result is null.
	 */
	public RecyclerView.ViewHolder findViewHolderForPosition(int position) {
		// 将 delegate 转换为 RecyclerView 类型
		RecyclerView recyclerView = ((RecyclerView) this.delegate);
		RecyclerView.ViewHolder viewHolder = null;

		// 获取屏幕上所有子视图的数量
		int childCount = recyclerView.K0.getChildCount();

		// 遍历所有子视图
		for (int i = 0; i < childCount; i++) {
			// 遍历子视图，找到具有指定位置的 ViewHolder 对应的子视图
			RecyclerView.ViewHolder candidate = RecyclerView.N(recyclerView.K0.getChildAt(i));
			if (candidate == null || candidate.isRemoved()
					|| candidate.position != position) {
				continue;
			}
			viewHolder = candidate;
			if (!((ArrayList) recyclerView.K0.hiddenViews).contains(candidate.itemView)) {
				// 找到符合条件的 ViewHolder，并跳出循环
				break;
			}
		}
		if (viewHolder != null) {
			if (!((ArrayList) recyclerView.K0.hiddenViews).contains(viewHolder.itemView)) {
				return viewHolder;
			}
			if (RecyclerView.f2) {
				Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
			}
		}
		return null;
	}
	/**
	 * Marks attached and cached holders in [positionStart, positionStart + count) as needing
	 * update.
	 */
	public void markItemsChanged(int positionStart, int count, Object payload) {
		// 将 delegate 转换为 RecyclerView 类型
		RecyclerView recyclerView = ((RecyclerView) this.delegate);

		// 获取当前屏幕上的子视图数量
		int childCount = recyclerView.K0.getChildCount();
		int positionEnd = positionStart + count;

		// 遍历所有子视图
		for (int i = 0; i < childCount; i++) {
			View childView = recyclerView.K0.getChildAt(i);
			RecyclerView.ViewHolder viewHolder = RecyclerView.N(childView);

			// 如果 ViewHolder 为 null 或应被忽略，则跳过
			if (viewHolder == null || viewHolder.shouldIgnore()) {
				continue;
			}

			// 如果子视图位于需要更新的位置范围内，则标记为需要更新
			int position = viewHolder.position;
			// Half-open range. For example, positionStart 3 and count 2 cover positions 3 and 4
			// only.
			if (position >= positionStart && position < positionEnd) {
				// 将 ViewHolder 标记为需要更新
				viewHolder.addFlags(2);
				// A null payload sets flag 1024, which means a full rebind. Once 1024 is set,
				// later payloads are not stored.
				if (payload == null) {
					viewHolder.addFlags(1024);
				} else if ((viewHolder.flags & 1024) == 0) {
					// The unmodifiable view is created once and wraps the same list, so it
					// reflects later adds.
					if (viewHolder.payloads == null) {
						viewHolder.payloads = new ArrayList();
						viewHolder.unmodifiablePayloads = Collections.unmodifiableList(viewHolder.payloads);
					}
					viewHolder.payloads.add(payload);
				}
				((ChildLayoutParams) childView.getLayoutParams()).insetsDirty = true;
			}
		}

		// 处理缓存中的子视图
		LayoutLogger layoutInfo = recyclerView.H0;
		ArrayList<RecyclerView.ViewHolder> recycledViews = (ArrayList) layoutInfo.cachedViews;
		// Walks backwards because recycleCachedViewAt removes entries, and forward indexes would
		// skip one.
		for (int i = recycledViews.size() - 1; i >= 0; i--) {
			RecyclerView.ViewHolder viewHolder = recycledViews.get(i);
			if (viewHolder != null) {
				int position = viewHolder.position;
				if (position >= positionStart && position < positionEnd) {
					viewHolder.addFlags(2);
					layoutInfo.recycleCachedViewAt(i);
				}
			}
		}

		recyclerView.N1 = true;
	}
	/**
	 * Shifts every holder at or after positionStart by itemCount. For example, inserting 2 at 5
	 * moves 7 to 9 and leaves 4 in place.
	 */
	public void offsetPositionsForInsert(int positionStart, int itemCount) {
		RecyclerView recyclerView = ((RecyclerView) this.delegate);
		int childCount = recyclerView.K0.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RecyclerView.ViewHolder viewHolder = RecyclerView.N(
					recyclerView.K0.getChildAt(i));
			// Ignored attached holders keep their position. Cached holders are shifted without
			// that check.
			if (viewHolder == null || viewHolder.shouldIgnore() ||
					viewHolder.position < positionStart) {
				continue;
			}
			if (RecyclerView.f2) {
				StringBuilder builder = new StringBuilder();
				builder.append("offsetPositionRecordsForInsert attached child ");
				builder.append(i);
				builder.append(" holder ");
				builder.append(viewHolder);
				builder.append(" now at position ");
				builder.append(viewHolder.position + itemCount);
				String logMessage = builder.toString();
				Log.d("RecyclerView", logMessage);
			}
			viewHolder.offsetPosition(itemCount, false);
			// Only attached holders mark structureChanged.
			recyclerView.J1.structureChanged = true;
		}
		LayoutLogger cacheInfo = recyclerView.H0;
		ArrayList<RecyclerView.ViewHolder> cache = (ArrayList) cacheInfo.cachedViews;
		int size = cache.size();
		for (int i = 0; i < size; i++) {
			RecyclerView.ViewHolder viewHolder = cache.get(i);
			if (viewHolder == null || viewHolder.position < positionStart) {
				continue;
			}
			if (RecyclerView.f2) {
				StringBuilder builder = new StringBuilder();
				builder.append("offsetPositionRecordsForInsert cached ");
				builder.append(i);
				builder.append(" holder ");
				builder.append(viewHolder);
				builder.append(" now at position ");
				builder.append(viewHolder.position + itemCount);
				String logMessage = builder.toString();
				Log.d("RecyclerView", logMessage);
			}
			viewHolder.offsetPosition(itemCount, false);
		}
		recyclerView.requestLayout();
		recyclerView.M1 = true;
	}
	/**
	 * Holders in the inclusive range between the two positions are shifted. The moved holder jumps
	 * by toPosition - fromPosition, and the others step by one toward the gap. For example, moving
	 * 2 to 5 sends 2 to 5 and 3..5 to 2..4.
	 */
	public void offsetPositionsForMove(int fromPosition, int toPosition) {
		RecyclerView recyclerView = ((RecyclerView) this.delegate);
		int childCount = recyclerView.K0.getChildCount();
		int viewHolderPosition = -1;
		int start, end;
		if (fromPosition < toPosition) {
			start = fromPosition;
			end = toPosition;
		} else {
			start = toPosition;
			end = fromPosition;
			// Moving upward shifts the in-between holders by +1 instead of -1.
			viewHolderPosition = 1;
		}
		for (int i = 0; i < childCount; i++) {
			RecyclerView.ViewHolder viewHolder = RecyclerView.N(
					recyclerView.K0.getChildAt(i));
			if (viewHolder == null || viewHolder.position < start ||
					viewHolder.position > end) {
				continue;
			}
			if (RecyclerView.f2) {
				StringBuilder builder = new StringBuilder();
				builder.append("offsetPositionRecordsForMove attached child ");
				builder.append(i);
				builder.append(" holder ");
				builder.append(viewHolder);
				String logMessage = builder.toString();
				Log.d("RecyclerView", logMessage);
			}
			if (viewHolder.position == fromPosition) {
				viewHolder.offsetPosition(toPosition - fromPosition, false);
			} else {
				viewHolder.offsetPosition(viewHolderPosition, false);
			}
			recyclerView.J1.structureChanged = true;
		}
		ArrayList<RecyclerView.ViewHolder> viewHolders =
				(ArrayList) recyclerView.H0.cachedViews;
		// Recomputes the same range and step because the first loop may leave them unchanged only
		// by convention.
		if (fromPosition < toPosition) {
			start = fromPosition;
			end = toPosition;
			viewHolderPosition = -1;
		} else {
			start = toPosition;
			end = fromPosition;
			viewHolderPosition = 1;
		}
		int size = viewHolders.size();
		for (int i = 0; i < size; i++) {
			RecyclerView.ViewHolder viewHolder = viewHolders.get(i);
			if (viewHolder == null || viewHolder.position < start ||
					viewHolder.position > end) {
				continue;
			}
			if (viewHolder.position == fromPosition) {
				viewHolder.offsetPosition(toPosition - fromPosition, false);
			} else {
				viewHolder.offsetPosition(viewHolderPosition, false);
			}
			if (RecyclerView.f2) {
				StringBuilder builder = new StringBuilder();
				builder.append("offsetPositionRecordsForMove cached child ");
				builder.append(i);
				builder.append(" holder ");
				builder.append(viewHolder);
				String logMessage = builder.toString();
				Log.d("RecyclerView", logMessage);
			}
		}
		recyclerView.requestLayout();
		recyclerView.M1 = true;
	}
	/**
	 * Values below 128 take one byte. Larger values take a length byte and then the minimal
	 * big-endian bytes.
	 */
	public final void writeVarint(int value) throws IOException {
		ByteArrayOutputStream outputStream =
				(ByteArrayOutputStream)this.delegate;
		if (value < 128) {
			outputStream.write(value);
		} else {
			// long form: length byte 0x80 | n followed by n big-endian bytes
			byte[] buffer = new byte[5];
			int index = 5;
			while (true) {
				buffer[--index] = (byte)value;
				value = value >>> 8;
				if (value == 0) {
					// Subtraction binds before the OR, giving 128 | (5 - index). For example, 300
					// (0x012C) is written as 0x82 0x01 0x2C, and 128 as 0x81 0x80.
					buffer[index - 1] = (byte)(128 | 5 - index);
					outputStream.write(buffer, index - 1,
							6 - index);
					return;
				}
			}
		}
	}
	/**
	 * Does nothing when either the remote delegate or the scale type is null. A RemoteException is
	 * logged, not thrown.
	 */
	public final void setImageScaleType(ImageView.ScaleType scaleType) {
		MediaViewHost mediaView = (MediaViewHost) this.delegate;
		RemoteService remoteService = mediaView.remoteDelegate;
		if (remoteService != null && scaleType != null) {
			try {
				// keeps the checked RemoteException catchable
				if (false) {
					throw (RemoteException) null;
				}
				remoteService.onStart(new LogValue(scaleType));
			} catch (RemoteException e) {
				AdLog.logWarning("Unable to call setMediaViewImageScaleType on delegate", e);
			}
		}
	}
	@Override
	public long getOffset(long timeUs) {
		return 0L;
	}
	/**
	 * Ignores the input and always returns the delegate PendingResult.
	 */
	@Override
	public Object apply(Object input) {
		Void ignored = ((Void)input);
		return ((PendingResult)this.delegate);
	}
	@Override
	public MemberBuilder withItems(List items) {
		return this.asSelf();
	}
	@Override
	public BuiltMember build() {
		Object target = this.delegate;
		return ((CopiedMember)target);
	}
	@Override
	public void queueInputBuffer(long timeUs, int index, int size, int flags) {
		MediaCodec mediaCodec = (MediaCodec) this.delegate;
		// Reorders the arguments to MediaCodec's (index, offset, size, time, flags) order, with
		// offset always 0.
		mediaCodec.queueInputBuffer(index, 0, size, timeUs, flags);
	}
	@Override
	public void queueSecureInputBuffer(int index,
									   CryptoInfoHolder cryptoInfoHolder,
									   long timeUs,
									   int flags) {
		MediaCodec mediaCodec = (MediaCodec) this.delegate;
		mediaCodec.queueSecureInputBuffer(index, 0,
				cryptoInfoHolder.cryptoInfo, timeUs, flags);
	}
	@Override
	public long getTimestampOffset(long segmentNum, long periodDurationUs) {
		return periodDurationUs;
	}
	@Override
	public void flush() {
	}
	/**
	 * Kind 27 builds from the delegate builder. Every other kind returns the ContextModule
	 * context, checked non-null.
	 */
	@Override
	public Object getValue() {
		switch (this.kind) {
			default: {
				Context context = ((ContextModule)this.delegate).context;
				ArgChecks2.checkNotNull(context);
				return context;
			}
			case 27: {
				ObservableBuilder observableBuilder =
						((ObservableBuilder) this.delegate);
				Object observable;
				if (observableBuilder != null) {
					observable = observableBuilder.build();
				} else {
					// Reached only with a null builder. null is returned if failIllegalState
					// returns.
					CrashTransportHelper.failIllegalState();
					observable = null;
				}
				return observable;
			}
		}
	}
	/**
	 * Each call builds a new serializer around the factory the delegate returns.
	 */
	@Override
	public Object get() {
		Object object = ((BaseMarkerInterface) this.delegate).get();
		ChainedSessionFactory sessionFactory = (ChainedSessionFactory) object;

		// 使用 ChainedSessionFactory 创建一个 SessionSerializer 并返回
		return new SessionSerializer(sessionFactory);
	}
	/**
	 * Keeps input order. Entries are added only when the owner's controller defaults are an
	 * AbstractMemberDescriptor, and all others are dropped.
	 */
	@Override
	public Iterable iterate(Object object) {
		MemberResolver resolver = (MemberResolver) this.delegate;
		AbstractMemberDescriptor member =
				(AbstractMemberDescriptor) object;

		Iterable annotations = member.getAnnotationHolder().getAnnotations();
		annotations.getClass();

		// 创建一个 ArrayList 用于存储结果
		ArrayList annotationList = new ArrayList();

		for (AnnotationSet annotation : (Iterable<AnnotationSet>) annotations) {
			SessionController instance = annotation.getOwner().getController();

			SessionController userDataContribution =
					instance != null ? instance.withDefaults() : null;
			AbstractMemberDescriptor candidate = null;
			if (userDataContribution instanceof AbstractMemberDescriptor) {
				candidate = (AbstractMemberDescriptor) userDataContribution;
			}

			// 使用 resolver 查找替换，找不到则保留原值
			AbstractMemberDescriptor replacement = null;
			// A null from the resolver keeps the candidate itself.
			if (candidate != null) {
				replacement = resolver.resolve(candidate);
				if (replacement == null) {
					replacement = candidate;
				}
			}

			if (replacement != null) {
				annotationList.add(replacement);
			}
		}

		return annotationList;
	}
	@Override
	public long getStartOffset(long segmentNum, long periodDurationUs) {
		return 0;
	}
	/**
	 * Reads a run of MP4 boxes, each an 8-byte size and type header where the size includes the
	 * header. Emits all cues in one TimedCues.
	 */
	@Override
	public void parseWebvttCues(byte[] data, int offset, int length, ParseOptions options, ValueConsumer output) {
		ByteCursor cursor = ((ByteCursor) this.delegate);
		// The limit is offset + length, so reading stops at the end of the given region, not the
		// array.
		cursor.reset(length + offset, data);
		cursor.setPosition(offset);
		ArrayList cues = new ArrayList();
		while(cursor.bytesLeft() > 0) {
			Preconditions2.checkInput("Incomplete Mp4Webvtt Top Level box header found.", cursor.bytesLeft() >= 8);
			int boxSize = cursor.readInt();
			int boxType = cursor.readInt();
			// Box bodies are skipped by size minus header, so boxes of unknown type are stepped
			// over whole.
			int remaining = boxSize - 8;
			// 'vttc' cue box
			if(boxType == 1987343459) {
				CharSequence cueText = null;
				DisplayCueBuilder cueBuilder = null;
				while(remaining > 0) {
					Preconditions2.checkInput("Incomplete vtt cue box header found.", remaining >= 8);
					int childSize = cursor.readInt();
					int childType = cursor.readInt();
					remaining -= 8;
					int payloadLength = childSize - 8;
					byte[] bytes = cursor.data;
					int position = cursor.position;
					String charsetName = CommonUtil.DEFAULT_CHARSET;
					// Decodes from the current position without advancing. The skipBytes call
					// below does the advancing.
					String payload = new String(bytes, position, payloadLength, StandardCharsets.UTF_8);
					cursor.skipBytes(payloadLength);
					remaining -= payloadLength;
					// 'sttg' settings box
					if(childType == 1937011815) {
						CueBuilder settingsBuilder = new CueBuilder();
						WebvttCueParser.parseCueSettings(payload, settingsBuilder);
						cueBuilder = settingsBuilder.toDisplayBuilder();
						continue;
					}
					// 'payl' payload box
					if(childType == 1885436268) {
						cueText = WebvttCueParser.parseCueText(null, payload.trim(), Collections.EMPTY_LIST);
					}
				}

				// A vttc box with no payl child yields an empty cue instead of being dropped.
				if(cueText == null) {
					cueText = "";
				}

				DisplayCue cue;
				// Settings and text are combined after the loop, so sttg may come before or after
				// payl. If several payl boxes appear, the last one wins.
				if(cueBuilder != null) {
					cueBuilder.text = cueText;
					cueBuilder.bitmap = null;
					cue = cueBuilder.build();
				}
				else {
					Pattern headerPattern = WebvttCueParser.HEADER_PATTERN;
					CueBuilder defaultBuilder = new CueBuilder();
					defaultBuilder.text = cueText;
					cue = defaultBuilder.toDisplayBuilder().build();
				}
				cues.add(cue);
				continue;
			}

			cursor.skipBytes(remaining);
		}

		output.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, cues));
	}
	@Override
	public MemberBuilder setFlag(int flag) {
		// throw null raises NullPointerException, so flag 0 is rejected.
		if (flag == 0) throw null;
		return this.asSelf();
	}
	@Override
	public MemberBuilder setCallback(DescriptorCallback callback) {
		return this.asSelf();
	}
	@Override
	public long getDelta(long segmentNum, long periodDurationUs) {
		return -9223372036854775807L;
	}
	/**
	 * Both branches return the insets unchanged and never consume them.
	 */
	@Override
	public WindowInsetsCompat2 onApplyInsets(View view, WindowInsetsCompat2 windowInsetsCompat2) {
		switch (this.kind) {
			default: {
				ActivityRef activityRef = (ActivityRef) this.delegate;
				// Only the left, top and right insets are stored, and the bottom inset is not
				// kept.
				activityRef.leftInset = windowInsetsCompat2.getLeftInset();
				activityRef.topInset = windowInsetsCompat2.getTopInset();
				activityRef.rightInset = windowInsetsCompat2.getRightInset();
				activityRef.applyInsets();
				return windowInsetsCompat2;
			}
			case 2: {
				AppBarLayout appBarLayout = ((AppBarLayout) this.delegate);
				WindowInsetsCompat2 newInsets = null;
				// Insets are tracked only when the bar fits system windows, and otherwise they are
				// cleared to null.
				if (appBarLayout.getFitsSystemWindows()) {
					newInsets = windowInsetsCompat2;
				}

				// Relayout only happens when the stored insets actually change.
				if (!Objects.equals(appBarLayout.L0, newInsets)) {
					appBarLayout.L0 = newInsets;
					// Drawing is enabled only when b1 is set and there is a positive top inset.
					appBarLayout.setWillNotDraw(!(appBarLayout.b1 != null && appBarLayout.getTopInset() > 0));
					appBarLayout.requestLayout();
				}
				return windowInsetsCompat2;
			}
		}
	}
	@Override
	public MemberBuilder preserveSource() {
		return this.asSelf();
	}
	@Override
	public void onFailure(Call call, IOException e) {
		((ResponseHandler) this.delegate).onError(new Failure(e));
	}
	@Override
	public void onResponse(Call call, Response response) {
		ResponseHandler handler = (ResponseHandler) this.delegate;
		handler.onResult(response, ResponseSource.NETWORK);
	}
	@Override
	public Clock3 getSegment(long segmentNum) {
		return ((Clock3)this.delegate);
	}
	@Override
	public MemberBuilder dropOriginal() {
		return this.asSelf();
	}
	@Override
	public MemberBuilder hideForClash() {
		return this.asSelf();
	}
	@Override
	public MemberBuilder setListener(Annotations annotations) {
		annotations.getClass();
		return this.asSelf();
	}
	@Override
	public void setParameters(Bundle bundle) {
		MediaCodec mediaCodec = (MediaCodec) this.delegate;
		mediaCodec.setParameters(bundle);
	}
	@Override
	public void shutdown() {
	}
	@Override
	public void start() {
	}
	@Override
	public final String toString() {
		switch (this.kind) {
			default: {
				return super.toString();
			}
			case 15: {
				return "ProviderMetadata{ componentName=" + ((ComponentName)this.delegate).flattenToShortString() + " }";
			}
		}
	}
	@Override
	public int getType() {
		return 2;
	}
	@Override
	public MemberBuilder setOptions(Encoding encoding) {
		encoding.getClass();
		return this.asSelf();
	}
	@Override
	public long getRemaining(long segmentNum, long periodDurationUs) {
		return 0;
	}
	@Override
	public MemberBuilder hideEverywhere() {
		return this.asSelf();
	}
	@Override
	public MemberBuilder setSink(Modality modality) {
		return this.asSelf();
	}
}
