package src.frame;

/**
 * Calls ErrorLogs.sendReport with the log area text read at run time, on its own thread when
 * started.
 */
final class LogSendThread extends Thread {

	private ErrorLogs logs;
	
	LogSendThread(ErrorLogs logs) {
		this.logs = logs;
	}
	
	@Override
	public final void run() {
		ErrorLogs.sendReport(logs, logs.area.getText());
	}

}
