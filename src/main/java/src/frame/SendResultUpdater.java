/*
 * Sets the logs window status text from a send result: a positive report ID means success and is
 * shown, while zero or a negative ID reports failure.
 */
package src.frame;

final class SendResultUpdater implements Runnable {

	private ErrorLogs logs;
	private int reportId;
	
	SendResultUpdater(ErrorLogs logs, int reportId) {
		this.logs = logs; 
		this.reportId = reportId;
	}
	
	@Override
	public final void run() {
		if(reportId > 0) {
			logs.status.setText("Logs report successfully sent! ID: "+reportId);
		} else {
			logs.status.setText("Unable to send logs report, please try again later...");
		}
	}

}
