/*
 * Callback contract for the shared timer: executor runs each tick, doFinalize when replaced.
 */
package fr.brivevio.dorreria.tasks;

public  interface AppTimerRunnable  {
    abstract void executor();
    abstract void doFinalize();

}
