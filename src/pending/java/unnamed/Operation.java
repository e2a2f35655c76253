package unnamed;

/**
 * Each nested subclass supplies its own fixed channel and record counts through the overrides
 * below.
 */
abstract class Operation extends CameraStreamBase {
	public static final class BatchOperation extends Operation {
		@Override
		public final void execute(OperationRequest request, OperationCallback callback) {
			// the handler is created on first use and then reused
			OperationHandler current = handler;
			if (current == null) {
				current = new BatchHandler(this, config, source, target);
				handler = current;
			}
			current.execute(request, callback);
		}

		@Override
		public final int getChannelCount() {
			return 3;
		}

		@Override
		public final int getRecordCount() {
			return 40;
		}
	}
	public static final class FlushOperation extends Operation {
		@Override
		public final void start(TaskContext context) {
			// a previous task is cancelled before a new one is started
			TaskUtils.cancel(flushTask, null);
			(flushTask = new FlushTask(config, source, target, 2, options)).start(context);
		}

		@Override
		public final int getChannelCount() {
			return 2;
		}

		@Override
		public final int getRecordCount() {
			return 32;
		}
	}
	public static final class ShortOperation extends Operation {
		@Override
		public final int getChannelCount() {
			return 3;
		}

		/**
		 * Only this subclass overrides getType; the other two keep the inherited type.
		 */
		@Override
		public final short getType() {
			return 2;
		}

		@Override
		public final int getRecordCount() {
			return 36;
		}
	}

	public Operation() {}
}
