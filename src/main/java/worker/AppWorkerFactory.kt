package worker

/** The application's worker factory under the name MainApplication declares its field with. */
typealias AppWorkerFactory = workers.WorkerFactory
