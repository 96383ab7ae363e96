package app.download.worker;

// Which tasks report progress (and so need an unmetered network).
public enum RequireWiFi { forAllTasks, asSetByTask, never }
