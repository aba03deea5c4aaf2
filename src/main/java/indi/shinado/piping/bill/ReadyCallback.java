/*
 * Receives a deferred query; in the history test nothing runs until run() is called.
 */
package indi.shinado.piping.bill;

public interface ReadyCallback {
    void ready(Runnable query);
}
