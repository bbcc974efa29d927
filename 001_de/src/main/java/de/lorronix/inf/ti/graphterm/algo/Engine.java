package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graphterm.io.NullLogger;
import de.lorronix.inf.ti.graphterm.io.ProgressLogger;
import de.lorronix.inf.ti.graphterm.io.Report;
import de.lorronix.inf.ti.graphterm.io.ReportGenerator;
import de.lorronix.inf.ti.graphterm.io.ReportWriter;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Basisklasse für alle Automatenimplementationen.
 * 
 * @param <T> Typ des Ergebnisses, den der Automat erzeugt.
 */
public abstract class Engine<T> {
	private int numOfThreads;
	private ProgressLogger logger;
	private ReportGenerator<T> reportGen;
	private ReportWriter reportWriter;

	/**
	 * Default-Konstruktor.
	 */
	protected Engine() {
		logger = null;
		reportGen = null;
		reportWriter = null;
		// The processor count reported by the runtime is at least 1, which is the same lower bound
		// the other constructor enforces.
		numOfThreads = Runtime.getRuntime().availableProcessors();
	}
	
	/**
	 * Konstruktor.
	 * 
	 * @param threads Anzahl der zu verwendenden Threads.
	 */
	protected Engine(int threads) {
		logger = null;
		reportGen = null;
		reportWriter = null;
		// Zero and negative thread counts are rejected, so getNumOfThreads() always returns at
		// least 1.
		if (threads < 1) {
			throw new IllegalArgumentException("\"threads\" must be >= 1");
		}
		numOfThreads = threads;
	}
	
	/**
	 * @return Anzahl der Threads, die der Automat verwendet.
	 */
	public int getNumOfThreads() {
		return numOfThreads;
	}
	
	/**
	 * @return Der Logger, den der Engine verwendet. 
	 */
	public ProgressLogger getProgressLogger() {
		// A NullLogger is created on demand, so this getter never returns null, even after
		// setProgressLogger(null).
		if (logger == null) {
			logger = new NullLogger();
		}
		return logger;
	}
	
	/**
	 * Setzt den Logger, den die Engine verwendet.
	 * 
	 * @param logger neuer Logger
	 */
	public void setProgressLogger(ProgressLogger logger) {
		this.logger = logger;
	}
	
	/**
	 * @return Der momentane ReportGenerator.
	 */
	public ReportGenerator<T> getReportGenerator() {
		return reportGen;
	}
	
	/**
	 * @return Der Default-ReportGenerator für Ergebnisse diesen Automaten.
	 */
	protected abstract ReportGenerator<T> getDefaultReportGenerator();
	
	/**
	 * Setzt den ReportGenerator.
	 * 
     * @param gen der neue ReportGenerator.
	 */
	public void setReportGenerator(ReportGenerator<T> gen) {
		reportGen = gen;
	}
	
	/**
	 * @return Der ReportWriter für ein Ergebnis.
	 */
	public ReportWriter getReportWriter() {
		return reportWriter;
	}
	
	/**
	 * Setzt einen ReportWriter.
	 * 
	 * @param writer der neue ReportWriter.
	 */
	public void setReportWriter(ReportWriter writer) {
		reportWriter = writer;
	}
		
	/**
	 * Startet den Automaten.
	 * 
	 * @return Ergebnis des Automatenlaufes oder {@code null},
	 * wenn der Lauf abgebrochen wurde oder ein Fehler
	 * aufgetreten ist.
	 */
	protected abstract T runEngine();
	
	/**
	 * Startet den Automaten, erzeugt bei Bedarf
	 * den Bericht und gibt den Bericht aus.
	 * 
	 * @return Ergebnis des Automatenlaufes.
	 */
	public T call() {
		// The getter is used instead of the field so that a missing logger is replaced before
		// initialize() is called on it.
		ProgressLogger logger = getProgressLogger();
		logger.initialize();
		T result = runEngine();
		// A report is made only for a non-null result and only when a writer is set. A cancelled
		// or failed run (null result) skips reporting.
		if (result != null && reportWriter != null) {
			if (reportGen == null) {
				// The default generator is stored in the field, so later calls reuse it instead of
				// asking again.
				reportGen = getDefaultReportGenerator();
			}
			Report report = reportGen.report(result);
			try {
				reportWriter.writeReport(report);
			} catch (IOException e) {
				System.err.println(e.getMessage());
			}
		}
		// terminate() receives true exactly when runEngine() returned a non-null result.
		logger.terminate(result != null);
		return result;
	}
	
	/**
	 * Startet diesen Automaten nebenläufig in einem eigenen Thread.
	 * 
	 * @return Das Objekt, welches das ausgeführte Resultat der Engine enthalten wird.
	 */
	public Future<T> callAsync() {
		// Each call starts a new thread that runs call(), and that thread fills the returned
		// future.
		final EngineFuture future = new EngineFuture();
		Runnable proc = new Runnable() {
		    public void run() {
		        try {
		            T result = call();
		            future.setResult(result);
		        } catch (Throwable ex) {
		            ex.printStackTrace(System.err);
		            future.setException(ex);
		        }
		    }
		};
		
		Thread t = new Thread(proc);
		// The thread is registered before start(), so cancel() and get() can reach it as soon as
		// the future is returned.
		future.setControlThread(t);
		t.start();
		return future;
	}
	
	/**
	 * Wird beim Abbruch des Automatenlaufs aufgerufen.
	 */
    protected void cancel() {
	}
    
    /**
     * Klasse aus der eine Instanz erstellt werden kann, wenn man Daten
     * und deren Verarbeitung später zu einem Zeitpunkt abholen will an dem
     * der nebenläufige Lauf dieses Ergebnis auch erzeugt haben wird, deshalb
     * Future.
     */
    private class EngineFuture implements Future<T> {
    	/** Thread, der den Automaten ausführt. */
    	private Thread controlThread;

    	/** Ergebnis des Laufs. */
    	private T result = null;

    	/** etwaige Exception bei der Durchführung der Berechnung */
    	private Throwable ex = null;

    	/** Abbruch? Ja/Nein */
    	private volatile boolean cancelled = false;

    	/** Fertig? Ja/Nein */
    	private volatile boolean done = false;

    	/**
    	 * Setter für den steuernden Thread des nebenläufigen Laufs,
    	 * um ihn wenn gewollt wieder stoppen und die Ergebnisse abfragen zu können.
    	 *
    	 * @param controlThread Thread, der den Automaten ausführt.
    	 */
    	void setControlThread(Thread controlThread) {
    		this.controlThread = controlThread;
    	}

    	@Override
    	public boolean cancel(boolean mayInterruptIfRunning) {
    		synchronized (this) {
    			// Once the run is done or cancelled, further cancel attempts return false and do
    			// not interrupt again.
    			if (done || cancelled) return false;
    			// Without permission to interrupt, nothing is stopped and false is returned.
    			if (!mayInterruptIfRunning) return false;
    			cancelled = true;
    			done = true;
    		}

    		// The engine's cancel hook runs before the interrupt. Both flags are set before
    		// both steps, under the same lock as the first check.
    		Engine.this.cancel();
    		controlThread.interrupt();
    		return true;
    	}

    	@Override
    	public T get() throws InterruptedException, ExecutionException {
    		// This blocks until the engine thread ends. A recorded exception takes precedence over
    		// the result.
    		controlThread.join();
    		if (ex != null) {
    			throw new ExecutionException(ex);
    		}
    		return result;
    	}

    	@Override
    	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    		// The timeout is truncated to milliseconds, e.g. 1500 microseconds become 1 ms.
    		// Thread.join(0) waits without limit.
    		controlThread.join(unit.toMillis(timeout));
    		if (!done) {
    			throw new TimeoutException();
    		}
    		if (ex != null) {
    			throw new ExecutionException(ex);
    		}
    		return result;
    	}

    	@Override
    	public boolean isCancelled() {
    		return cancelled;
    	}

    	@Override
    	public boolean isDone() {
    		return done;
    	}

    	/**
    	 * Setzt das Ergebnis des nebenläufig laufenden Automaten.
    	 * @param result Das Ergebnis des Automatenlaufs.
    	 */
    	void setResult(T result) {
    		// done is set under the same lock that cancel() uses for its checks.
    		synchronized (this) {
    			this.result = result;
    			done = true;
    		}
    	}
    	
    	/**
    	 * Setzt die Exception, mit der der nebenläufige Lauf abgebrochen ist.
    	 * @param t Die aufgetretene Exception.
    	 */
    	void setException(Throwable t) {
    		assert t != null;

    		synchronized (this) {
    			this.ex = t;
    			done = true;
    		}
    	}
	}
}
