package app.download.worker;

// Which tasks report progress (and so need an unmetered network).
public enum U0_2 { forAllTasks, asSetByTask, never }
