/*
 * Caps concurrent tasks at MAX_CONNECTIONS threads. push queues a task in first-in, first-out
 * order and starts it if a slot is free. Each task must call didComplete when it finishes, which
 * frees its slot and starts the next pending task. Both lists are reached only through the
 * synchronized methods, so they share the instance lock.
 */
package com.solvaza.api;

import java.util.ArrayList;

public class XPGConnectionManager {

  public static final int MAX_CONNECTIONS = 5;
  
  private ArrayList<Runnable> runningTasks;
  private ArrayList<Runnable> pendingTasks;
  
  private static XPGConnectionManager instance = null;
  
  public static synchronized XPGConnectionManager getInstance() {
    if(XPGConnectionManager.instance == null) {
      XPGConnectionManager.instance = new XPGConnectionManager();
    }
    
    return XPGConnectionManager.instance;
  }
  
  public XPGConnectionManager() {
    this.runningTasks = new ArrayList<Runnable>();
    this.pendingTasks = new ArrayList<Runnable>();
  }
  
  public synchronized void push (Runnable task) {
    this.pendingTasks.add(task);
    
    // With five tasks running, a sixth push only queues; it starts when one of the five calls
    // didComplete.
    if(this.runningTasks.size() < XPGConnectionManager.MAX_CONNECTIONS) {
      this.startNextTask();
    }
  }
  
  private void startNextTask() {
    if(!this.pendingTasks.isEmpty()) {
      Runnable task = this.pendingTasks.get(0);
      
      this.pendingTasks.remove(0);
      this.runningTasks.add(task);
      
      new Thread(task).start();
    }
  }
  
  /**
   * Async tasks notify the connection manager of their completion by calling this method.
   */
  public synchronized void didComplete(Runnable task) {
    this.runningTasks.remove(task);
    this.startNextTask();
  }
}
