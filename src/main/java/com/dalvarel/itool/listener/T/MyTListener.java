/*
 * Runs a set of lifecycle callbacks for one object of type T. On creation it stores the object,
 * takes its logger from the lifecycle (or falls back to console output), and runs every
 * initializer the lifecycle supplies. If scanners are supplied, it starts a timer whose task runs
 * each scanner against the stored object. On destruction it runs the cleaners, one of which
 * cancels that timer, and then empties all three lists. TCreated must come before TDestroyed,
 * because the logger is assigned only in TCreated.
 */
package com.dalvarel.itool.listener.T;

import com.dalvarel.itool.logs.TheLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyTListener<T> implements TListener<T> {

	protected TheLogger logger;

	private T parameter = null;
	private Timer triger;
	// 15s
	private final long default_period = 15000l;
	/**
	 * Cleared by the first TCreated that finds scanners, and never set back, so at most one timer
	 * is ever started per instance, even after TDestroyed cancels it.
	 */
	private boolean onetimeFlag = true;
	private final List<TInitializer<T>> initializers = new LinkedList<TInitializer<T>>();
	private final List<TCleaner<T>> cleaners = new LinkedList<TCleaner<T>>();
	private final List<TScanner<T>> scanners = new LinkedList<TScanner<T>>();
	private final MyLifeCycle<T> myLifeCycle;

	public MyTListener(MyLifeCycle<T> _ml) {
		myLifeCycle = _ml;
	}

	@Override
	public void TCreated(T t) {
		this.parameter = t;
		logger = myLifeCycle.loadLogger();
		if (logger == null) {
			// Fallback logger: info and debug go to standard output, error goes to standard error.
			logger = new TheLogger() {
				@Override
				public void info(String message) {
					System.out.println(message);
				}

				@Override
				public void debug(String message) {
					System.out.println(message);
				}

				@Override
				public void error(String message) {
					System.err.println(message);
				}
			};
		}		
		myLifeCycle.LoadInitializers(initializers);
		logger.debug("initializers:" + initializers);
		if (initializers != null && initializers.size() > 0) {
			logger.debug("initializers length:" + initializers.size());
			for (TInitializer<T> initial : initializers) {
				if (initial == null) {
					logger.debug("initializer is null!");
					continue;
				}
				logger.debug("invoking initializer:" + initial);
				try {
					// A failing initializer is logged with only its message, and the loop moves on
					// to the next one.
					initial.onInit(t);
				} catch (Exception e) {
					logger.error("Error happen when invoking initializer:" + initial + ",error is:" + e.getMessage());
				}
				logger.debug("invoking initializer:" + initial + " done!");
			}
		}
		myLifeCycle.LoadScanner(scanners);
		logger.debug("scanners:" + scanners);
		if(onetimeFlag && scanners != null && scanners.size() > 0){
			onetimeFlag = false;
			logger.debug("scanners size:" + scanners.size());
			triger = new Timer();
			long period = myLifeCycle.getScannerPeriod();
			// A zero or negative period from the lifecycle becomes 15000 ms; for example, a period
			// of 0 gives a first scan after 3000 ms and then one every 15 s.
			if(period <= 0l){
				period = default_period;
			}
			triger.schedule(new RemindTask(), 3000, period);
		}
	}

	@Override
	public void TDestroyed(T t) {
		/**
		 * auto inject to end the scanner
		 */
		cleaners.add(new TCleaner<T>() {
			@Override
			public void onClean(T t) {
				// The timer is null if no scanners were ever found or if it has already been
				// cancelled.
				if(triger == null){
					return;
				}
				triger.cancel();
				triger = null;
			}
		});
		myLifeCycle.LoadCleaners(cleaners);
		logger.debug("cleaners:" + cleaners);
		if (cleaners != null && cleaners.size() > 0) {
			logger.debug("cleaners length:" + cleaners.size());			
			for (TCleaner<T> cleaner : cleaners) {
				if (cleaner == null) {
					logger.debug("cleaner is null!");
					continue;
				}
				logger.debug("invoking cleaner:" + cleaner);
				try {
					cleaner.onClean(t);
				} catch (Exception e) {
					logger.error("Error happen when invoking cleaner:" + cleaner + ",error is:" + e.getMessage());
				}
				logger.debug("invoking cleaner:" + cleaner + " done!");
			}
		}
		initializers.clear();
		cleaners.clear();
		// Locked on the same list the timer thread iterates, so clearing cannot happen during a
		// scan pass.
		synchronized (scanners) {
			scanners.clear();
		}
	}

	class RemindTask extends TimerTask implements ScannerExecuter<T> {
		@Override
		public void run() {
			runScaners();
		}

		@Override
		public List<TScanner<T>> getScanners(){
			return MyTListener.this.scanners;
		}
		@Override
		public void runScaners() {
			if(getScanners() == null){
				return;
			}
			// The lock is held for the whole pass, so TDestroyed's clear waits until every scanner
			// in this pass has finished.
			synchronized (scanners) {
			for(TScanner<T> scaner:getScanners()){
				if(scaner == null){
					continue;
				}
				logger.info("run scanner:" + scaner);
				try{
					// Each scanner receives the object stored by the most recent TCreated call.
					scaner.onScan(parameter);
				}catch(Exception e){
					logger.error("error happen when invoking scanner:" + scaner + ",error is:" + e.getMessage());
				}
				logger.info("run scanner:" + scaner + " done!");
			}
			}
		}
	}

	

	
}
