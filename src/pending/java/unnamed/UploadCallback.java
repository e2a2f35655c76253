package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UploadCallback implements ErrorCallback {
    public final Object batch;
    public final Object service;
    public final Serializable appId;

    public UploadCallback(ProtoFieldType javaType, ProtoFieldType wireType, FieldMapping field) {
        this.appId = javaType;
        this.batch = wireType;
        this.service = field;
    }

    public UploadCallback(AppMeasurementImpl service, String appId, UploadBatch batch) {
        this.appId = appId;
        this.batch = batch;
        this.service = service;
    }

    public UploadCallback(PipelineStage... arguments) {

        LeadingStage leading = new LeadingStage();
        leading.stateCode = 0;
        leading.inputCount = 0;
        leading.outputCount = 0;
        leading.inputData = CommonConstants.EMPTY;
        leading.outputData = leading.inputData;

        TrailingStage trailing = new TrailingStage();
        trailing.primaryRate = 1.0f;
        trailing.secondaryRate = 1.0f;
        trailing.inputFormat = StreamFormat.NOT_SET;
        trailing.outputFormat = StreamFormat.NOT_SET;
        trailing.nextInputFormat = StreamFormat.NOT_SET;
        trailing.nextOutputFormat = StreamFormat.NOT_SET;
        trailing.outputData = PipelineStage.EMPTY;
        trailing.inputData = trailing.outputData;
        trailing.index = -1;
        this.appId = new PipelineStage[2];
        System.arraycopy(arguments, 0, this.appId, 0, 0);
        this.batch = leading;
        this.service = trailing;

        PipelineStage[] stages = (PipelineStage[]) this.appId;
        stages[0] = (PipelineStage) this.batch;
        stages[1] = (PipelineStage) this.service;
    }

    @Override
    public final void onResponseError(String event, int uploadStatus, IOException exception, byte[] rawBody, Map responseHeaders) {
        AppMeasurementImpl service = (AppMeasurementImpl) this.service;
        String appId = (String) this.appId;
        UploadBatch batch = (UploadBatch) this.batch;
        long batchId = batch.id;
        byte[] responseData = rawBody == null ? new byte[0] : rawBody;
        service.getRunner().assertOnThread();
        service.ensureReady();

        try {
            String skipReason;
            if (uploadStatus == 200 || uploadStatus == 204) {
                if (exception == null) {
                    EventDatabase database = service.database;
                    AppMeasurementImpl.ensureInitialized(database);
                    database.removeBatch(batchId);
                    service.getLogger().infoLog.log("Successfully uploaded batch from upload queue. appId, status", appId, uploadStatus);
                    UploadQueue uploadQueue = service.uploadQueue;
                    AppMeasurementImpl.ensureInitialized(uploadQueue);
                    if (uploadQueue.canUpload()) {
                        EventDatabase pendingDatabase = service.database;
                        AppMeasurementImpl.ensureInitialized(pendingDatabase);
                        if (pendingDatabase.hasQueuedData(appId)) {
                            service.uploadNext(appId);
                            return;
                        }
                    }
                    service.scheduleNext();
                    return;
                }
            }

            String text = new String(responseData, StandardCharsets.UTF_8);
            skipReason = text.substring(0, Math.min(32, text.length()));

            Object logDetail = (exception == null) ? skipReason : exception;
            service.getLogger().warnLog.logWithError("Network upload failed. " +
                    "Will retry later. appId, status, error",
                    appId, uploadStatus, logDetail);

            EventDatabase database = service.database;
            AppMeasurementImpl.ensureInitialized(database);
            database.recordFailure(batchId);
            service.scheduleNext();

        } finally {
            service.uploading = false;
            service.onUploadFinished();
        }
    }
}
