/*
 * Installs a newly available measurement service connection on the owner's MeasurementService. In
 * both modes, while holding the owner's lock, it clears connecting. Then, only if the service is
 * not yet bound, it logs, resets the old connection, stores the new one, and processes and drains
 * the queued work. Mode 0 logs at info level. Every other mode logs at debug level and afterwards,
 * outside the lock, shuts down and clears the service's executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectionTask implements Runnable {
    /**
     * 0 selects the info-logging path; any other value takes the default branch, which includes
     * the executor shutdown.
     */
    public final byte mode;
    public final MeasurementServiceClient connection;
    public final ConnectionOwner owner;

    public ServiceConnectionTask(ConnectionOwner owner,
                                  MeasurementServiceClient connection, byte mode) {
        this.mode = mode;
        this.connection = connection;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ConnectionOwner connInResult = owner;
                synchronized (connInResult) {
                    connInResult.connecting = false;
                    MeasurementService measure = connInResult.service;
                    if (!measure.isBound()) {
                        ServiceLoggerHelper logs = ((MeasurementHost) measure.secureRandom).logger;
                        MeasurementHost.checkInitialized(logs);
                        logs.info.log("Connected to service");
                        MeasurementServiceClient nConnection = connection;
                        // The old connection is reset before the new one is stored, and the queue
                        // is processed only after connection is set.
                        measure.resetConnection();
                        measure.connection = nConnection;
                        measure.processQueue();
                        measure.drainQueue();
                    }
                }
                return;
            }
            default: {
                ConnectionOwner pConn = owner;
                synchronized (pConn) {
                    pConn.connecting = false;
                    MeasurementService serviceRef = pConn.service;
                    if (!serviceRef.isBound()) {
                        ServiceLoggerHelper log = ((MeasurementHost) serviceRef.secureRandom).logger;
                        MeasurementHost.checkInitialized(log);
                        log.debug.log("Connected to remote service");
                        MeasurementServiceClient service = connection;
                        serviceRef.resetConnection();
                        serviceRef.connection = service;
                        serviceRef.processQueue();
                        serviceRef.drainQueue();
                    }
                }
                // Runs after the lock is released. shutdownNow interrupts running executor tasks,
                // and nulling the field lets later checks see that no executor remains.
                MeasurementService svc = owner.service;
                ExecutorService executor = svc.executor;
                if (executor != null) {
                    executor.shutdownNow();
                    svc.executor = null;
                }
                return;
            }
        }
    }
}
