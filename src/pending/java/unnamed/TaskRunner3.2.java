// The rest of TaskRunner3: library internals merged into it (datatransport upload, androidx font retrieval); not built.
// ---- TaskRunner3.java, lines 193-203 (case 0) ----
            case 0:
                TaskHolder taskHolder = (TaskHolder) this.owner;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                try {
                    // Upload errors are ignored so the latch below is counted down after both
                    // success and failure.
                    EventTransportFactory.getInstance().uploader.upload(((PriorityContext) taskHolder.source.context).withPriority(TaskPriority.HIGHEST), 1);
                } catch (Exception unused) {
                }
                countDownLatch.countDown();
                return;
// ---- TaskRunner3.java, lines 204-206 (case 1) ----
            case 1:
                ((FontRetrievalCallback) this.owner).onFontRetrieved((Typeface) this.argument);
                return;
