/*
 * Singleton dispatcher that routes each TaskRequest by its TaskType into one of five Vector
 * queues, each drained by its own ConveyorThread workers. The worker pools are built lazily on the
 * first execute: six log, nine text, nine image-download, one upload and one TASK_TEXT_HTML
 * thread. A worker takes the head of its queue under that queue's monitor, waits on the monitor
 * when the queue is empty, and runs the task outside the lock. execute adds a request and notifies
 * one waiter. stop flags workers to quit and nulls the pools, so a later execute builds fresh ones
 * over the same queues.
 */
package com.dalvarel.MyConveyor.core;

import java.util.Vector;

public class MyConveyor implements ConveyorProvider {

	private static final ConveyorProvider instance = new MyConveyor();
	private static final Object lock = new Object();
    /** 文本类型 */
    private final Vector<TaskRequest> reqTxtVec = new Vector<TaskRequest>();
    /** 图片类型 */
    private final Vector<TaskRequest> reqImgVec = new Vector<TaskRequest>();
    /** 图片上传类型 */
    private final Vector<TaskRequest> reqPostImgVec = new Vector<TaskRequest>();
    /** TASK_TEXT_HTML 类型 */
    private final Vector<TaskRequest> reqEnquireVec = new Vector<TaskRequest>();
    /** 日志类型 */
    private final Vector<TaskRequest> reqLogVec = new Vector<TaskRequest>();
    
    /**
     * Null until checkThreads runs and again after stop; null is what triggers building a pool.
     */
    private ConveyorThread[] txtThreads = null;
    private ConveyorThread[] imgThreads = null;
    private ConveyorThread[] logThreads = null;
    private ConveyorThread postImgThreads = null;
    private ConveyorThread enquireThreads =null;
    
	private MyConveyor(){
		
	}
	
	public static ConveyorProvider getInstance(){
		return instance;
	}
	
	/**
	 * Callers hold this object's monitor, as both execute methods do, so two callers cannot build
	 * the same pool twice.
	 */
	private void checkThreads(){
		if(null==logThreads){
			logThreads = new ConveyorThread[6];
			for(int i=0;i<logThreads.length;i++){
				logThreads[i] = new ConveyorThread(reqLogVec);
				logThreads[i].start();
			}
		}
		if(null==txtThreads){
			txtThreads = new ConveyorThread[9];
			for(int i=0;i<txtThreads.length;i++){
				txtThreads[i] = new ConveyorThread(reqTxtVec);
				txtThreads[i].start();
			}
		}
		if(null==imgThreads){
			imgThreads = new ConveyorThread[9];
			for(int i=0;i<imgThreads.length;i++){
				imgThreads[i] = new ConveyorThread(reqImgVec);
				imgThreads[i].setPriority(Thread.NORM_PRIORITY);
				imgThreads[i].start();
			}
		}
		if(null==postImgThreads){
			// A single worker means upload requests run one at a time in queue order.
			postImgThreads = new ConveyorThread(reqPostImgVec);
			postImgThreads.start();
		}
		if(null==enquireThreads){
			enquireThreads = new ConveyorThread(reqEnquireVec);
			enquireThreads.start();
		}
	}
	
	@Override
	public void execute(TaskRequest req, int priority) {
		// Routing happens entirely under this lock, so prioritized submissions are serialized with
		// stop.
		synchronized (this) {
			checkThreads();
			if(TaskType.TASK_LOG == req.getTaskType()){
				synchronized (reqLogVec) {
					// A priority other than the two constants matches no case, so the request is
					// neither queued nor run.
					switch (priority) {
					case PRIORITY_HIGH_PRIORITY:
						reqLogVec.insertElementAt(req, 0);
						// One request was added, so waking one waiting worker is enough.
						reqLogVec.notify();
						break;
					case PRIORITY_LOW_PRIORITY:
						reqLogVec.addElement(req);
						reqLogVec.notify();
						break;
					}
				}
			}else if(TaskType.TASK_IMG_DOWNLOAD == req.getTaskType()){
				synchronized (reqImgVec) {
					switch (priority) {
					case PRIORITY_HIGH_PRIORITY:
						reqImgVec.insertElementAt(req, 0);
						reqImgVec.notify();
						break;
					case PRIORITY_LOW_PRIORITY:
						reqImgVec.addElement(req);
						reqImgVec.notify();
						break;
					}
				}
			}else if(TaskType.TASK_IMG_UPLOAD == req.getTaskType()){
				// Upload and TASK_TEXT_HTML requests ignore the priority argument and always go to
				// the back.
				synchronized (reqPostImgVec) {
					reqPostImgVec.addElement(req);
					reqPostImgVec.notify();
				}
			}else if(TaskType.TASK_TEXT_HTML == req.getTaskType()){
				synchronized (reqEnquireVec) {
					reqEnquireVec.addElement(req);
					reqEnquireVec.notify();
				}
			}else{
				synchronized (reqTxtVec) {
					switch (priority) {
					case PRIORITY_HIGH_PRIORITY:
						reqTxtVec.insertElementAt(req, 0);
						reqTxtVec.notify();
						break;
					case PRIORITY_LOW_PRIORITY:
						reqTxtVec.addElement(req);
						reqTxtVec.notify();
						break;
					}
				}
			}
		}
	}

	@Override
	public void execute(TaskRequest req) {
		// Only pool creation is locked here; queueing happens after the lock is released, guarded
		// by each queue's own monitor.
		synchronized (this) {
			checkThreads();
		}
		if(TaskType.TASK_LOG == req.getTaskType()){
			synchronized (reqLogVec) {
				reqLogVec.addElement(req);
				reqLogVec.notify();
			}
		}else if(TaskType.TASK_IMG_DOWNLOAD == req.getTaskType()){
			synchronized (reqImgVec) {
				reqImgVec.addElement(req);
				reqImgVec.notify();
			}
		}else if(TaskType.TASK_IMG_UPLOAD == req.getTaskType()){
			synchronized (reqPostImgVec) {
				reqPostImgVec.addElement(req);
				reqPostImgVec.notify();
			}
		}else if(TaskType.TASK_TEXT_HTML == req.getTaskType()){
			synchronized (reqEnquireVec) {
				reqEnquireVec.addElement(req);
				reqEnquireVec.notify();
			}
		}else{
			synchronized (reqTxtVec) {
				// Unlike the prioritized path, this inserts at the front, so the most recent
				// request here runs first.
				reqTxtVec.insertElementAt(req, 0);
				reqTxtVec.notify();
			}
		}
	}

	@Override
	public void cancel() {
		// Drops only pending image downloads; requests a worker has already taken still run, and
		// the other queues are untouched.
		synchronized (reqImgVec) {
			reqImgVec.clear();
		}
	}

	@Override
	public void stop() {
		ConveyorThread t;
		synchronized (this) {
			if(null!=txtThreads){
				synchronized (reqTxtVec) {
					for(int i=0;i<txtThreads.length;i++){
						if(null!=txtThreads[i]){
							// With running false and burnning false, the loop ends once the worker
							// wakes or finishes its current task.
							txtThreads[i].running=false;
						}
					}
					// The queue is cleared before notifyAll, so every woken worker finds nothing
					// to take and exits.
					reqTxtVec.clear();
					reqTxtVec.notifyAll();
					txtThreads=null;
				}
			}
			if(null!=imgThreads){
				synchronized (reqImgVec) {
					for(int i=0;i<imgThreads.length;i++){
						if(null!=imgThreads[i]){
							imgThreads[i].running=false;
							imgThreads[i].burnning=false;
						}
					}
					reqImgVec.clear();
					reqImgVec.notifyAll();
					imgThreads=null;
				}
			}
			if(null!=postImgThreads){
				t = postImgThreads;
				synchronized (t.reqVec) {
					postImgThreads.running=false;
					// let the upload thread drain its queue before exiting
					postImgThreads.burnning=true;
					// The pool has one thread, so notify reaches it.
					postImgThreads.reqVec.notify();
				}
				postImgThreads=null;
			}
			if(null!=enquireThreads){
				t = enquireThreads;
				synchronized (t.reqVec) {
					// Unlike upload, this worker exits without draining; its queue is not cleared,
					// so leftover requests wait for the thread a later execute creates.
					enquireThreads.running=false;
					enquireThreads.burnning=false;
					enquireThreads.reqVec.notify();
				}
				enquireThreads=null;
			}
		}
	}

	/**
	 * Worker bound to one shared queue; running keeps it looping, and burnning lets it keep going
	 * after running is cleared until the queue is empty.
	 */
	static class ConveyorThread extends Thread{
		
		protected boolean running=true;
		protected boolean burnning=false;
		private Vector<TaskRequest> reqVec;
		
		public ConveyorThread(Vector<TaskRequest> vec){
			reqVec = vec;
			this.setPriority(Thread.NORM_PRIORITY);
		}
		
		@Override
		public void run() {
			TaskRequest request = null;
			while(running||burnning){
				synchronized (reqVec) {
					if (reqVec.size() > 0) {
						// The head is read and removed under the same monitor, so each request
						// goes to only one worker.
						request = reqVec.firstElement();
						reqVec.removeElementAt(0);
					} else {
						// In draining mode, an empty queue ends the thread instead of waiting.
						if(burnning){
							burnning=false;
							return;
						}
						try {
							reqVec.wait();
							// After a wake-up, the loop flags and the queue are checked again
							// before anything runs.
							continue;
						} catch (InterruptedException e) {
						}
					}
				}
				if (null != request) {
					// The task runs outside the lock so other workers can take requests meanwhile;
					// an exception thrown by onTask ends this thread.
					request.getTask().onTask();
				}
			}
		}
		
	}
}
