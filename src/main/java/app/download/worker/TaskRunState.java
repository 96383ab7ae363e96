/*
 * The five run states of a task: running, complete, error, paused and canceled.
 */
package app.download.worker;

public enum TaskRunState {
    running,
    complete,
    error,
    paused,
    canceled,
    ;
}
