/*
 * Formats Log4j events as one line holding a prefix, the release string, the level, the timestamp,
 * the message and the logger name. As a side effect it forwards any attached throwable to the
 * SentryLogger singleton. Because format runs for every event laid out, each logged exception
 * triggers a network check and a possible upload on the logging thread.
 */
package fr.brivevio.dorreria.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class SentryPatternLog4J extends PatternLayout {

    @Override
    public String format(LoggingEvent event) {
        // events logged without an exception carry no throwable information
        Throwable throwable = event.getThrowableInformation() != null ? event.getThrowableInformation().getThrowable() : null;
    	System.out.println(">>>>>> : "+ "SentryPatternLog4J TEST : " + event.toString() + ", " + (throwable != null ? throwable.getMessage() : null));
        // Fields are separated by single spaces and the line ends with a trailing space; no line
        // separator is appended.
        StringBuffer formattedEvent = new StringBuffer();
        formattedEvent.append("DORRERIA_LOG : ")
                .append("10.0.1.27")
                .append(" ")
                .append(event.getLevel())
                .append(" ")
                .append(event.timeStamp)
                .append(" ")
                .append(event.getMessage())
                .append(" ")
                .append(event.getLoggerName())
                .append(" ");
        // Only events carrying an exception reach Sentry; plain messages are formatted but not
        // sent.
        if (throwable != null) {
            SentryLogger.getInstance().log(throwable);
        }
        return formattedEvent.toString();
    }


}
