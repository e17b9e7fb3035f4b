package com.telvozo.pos.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Prints the exception to the console and appends records to a log file under the user's home
 * folder.
 */
public class LogToFile {

	protected static final Logger logger = Logger
			.getLogger("DORRERIA_LOG : 4.1.51");

	public static String logFile =  System.getProperty("user.home") + File.separator + "dorreria-properties"  + File.separator + "dorreria_log.xml";
	
	
	/**
	 * ex must not be null, because its stack trace is printed first. Level names match exactly and
	 * are case-sensitive: "sever" selects SEVERE and ignores msg, and any unknown name falls back
	 * to CONFIG. With "warning", msg must not be null.
	 */
	public static void log(String level, String msg, Exception ex) {
		ex.printStackTrace();
		FileHandler fh = null;
		try {
			// This block attaches a file handler to the logger
			fh = new FileHandler(logFile, true);
			logger.addHandler(fh);

			switch (level) {
			case "sever":
				System.out.println("_+_+_+_+_+_+_+_"+ex.getMessage());
				logger.log(Level.SEVERE, null, ex);
				System.out.println("_+_+_+_+_+_+_+_"+ex.getMessage());
				break;

			case "warning":
				logger.log(Level.WARNING, msg, ex);
				// an empty message is also logged at INFO level
				if(msg.equals(""))
				logger.log(Level.INFO, msg, ex);
				break;

			case "info":
				logger.log(Level.INFO, msg, ex);
				break;

			case "config":
				logger.log(Level.CONFIG, msg, ex);
				break;

			case "fine":
				logger.log(Level.FINE, msg, ex);
				break;

			case "finer":
				logger.log(Level.FINER, msg, ex);
				break;

			case "finest":
				logger.log(Level.FINEST, msg, ex);
				break;
			// The level is Level.CONFIG default
			default:
				logger.log(Level.CONFIG, msg, ex);
				break;

			}

		} catch (SecurityException ex1) {
			logger.log(Level.SEVERE, null, ex1);
		} catch (IOException e) {
			// the log file cannot be opened: log without it instead of retrying
			logger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			// The handler is removed and closed after every call, so the file is not held open between calls.
			if (fh != null) {
				logger.removeHandler(fh);
				fh.close();
			}
		}

	}

}
