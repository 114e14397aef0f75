/*
 * Log4j layout that turns each event into a one-line prefixed string and, as a side effect, sends
 * the event's throwable to SentryLogger. Events without a throwable are only formatted.
 */
package fr.brivevio.dorreria.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class SentryPatternLog4J extends PatternLayout{

	@Override
	public String format(LoggingEvent event) {
		ThrowableInformation throwableInfo = event.getThrowableInformation();
		Throwable throwable = throwableInfo != null ? throwableInfo.getThrowable() : null;
		System.out.println(">>>>>> : SentryPatternLog4J TEST : "+event.toString()+", "+(throwable != null ? throwable.getMessage() : null));
		StringBuffer sbuf = new StringBuffer();
		// Fields are joined in this order: prefix, release, level, raw timestamp in milliseconds,
		// message and logger name, each followed by a space.
		sbuf.append("DORRERIA_LOG : ").append("6.0.85").append(" ").append(event.getLevel()).append(" ").append(event.timeStamp).append(" ").append(event.getMessage())
		.append(" ").append(event.getLoggerName()).append(" ");
		// only events carrying an exception are sent to Sentry
		if (throwable != null) {
			SentryLogger.getInstance().log(throwable);
		}
		return sbuf.toString();
	}

}
